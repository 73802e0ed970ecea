/*
 * Shuts down a virtual machine through the VMM agent registered under its name, fetched once when
 * the action is constructed. exec reports a missing agent or a VMMException from shutdown as a
 * ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyVmStop;
import syvovio.exception.ConfigurationException;

public class VMMAgentVMStop extends DummyVmStop {
	VirtualMachineMXBean vmAgent = null;

	/**
	 * @param pVm target virtual machine
	 */
	public VMMAgentVMStop (VirtualMachine pVm) {
		super(pVm);
		vmAgent = AllFactories.getAgentFactory().getVMMAgentVirtualMachine(pVm.getName());
	}
	/**
	 * run the action
	 */
	@Override
	protected void exec() throws ConfigurationException {
		if (vmAgent==null) {
			throw new ConfigurationException(this+ ": no VMMAgent element named '"+vm.getName()+"'.");
		}
		try {
			// Calls shutdown rather than destroy, which the separate destroy action uses.
			vmAgent.shutdown();		
		} catch (VMMException pVmmE) {
			if(pVmmE.getCause()!=null){
				throw new ConfigurationException(pVmmE.getCause());
			}
			else{
				throw new ConfigurationException(pVmmE);	
			}
		}
	}
}
