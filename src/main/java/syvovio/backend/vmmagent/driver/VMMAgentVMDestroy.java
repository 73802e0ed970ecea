/*
 * Destroys a virtual machine through the VMM agent registered under its name, reusing the stop
 * action as its base. A missing agent or a VMMException from destroy becomes a
 * ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyVmStop;
import syvovio.exception.ConfigurationException;

public class VMMAgentVMDestroy extends DummyVmStop {
	VirtualMachineMXBean vmAgent = null;

	public VMMAgentVMDestroy (VirtualMachine pVm) {
		super(pVm);
		// Fetched once here, so an agent registered after this point is not seen by exec.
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
			vmAgent.destroy();		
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
