/*
 * Reboots a virtual machine through the VMM agent registered under its name, which is resolved
 * when the action is created. exec rejects a missing agent and wraps any VMMException, or its
 * cause when one exists, in a ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyVmReboot;
import syvovio.exception.ConfigurationException;

public class VMMAgentVMReboot extends DummyVmReboot {
	private VirtualMachineMXBean vmAgent;

	/**
	 * @param pVm the targeted virtual machine
	 */
	public VMMAgentVMReboot (VirtualMachine pVm) {
		super(pVm);
		// A null result is allowed here and reported by exec instead.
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
			vmAgent.reboot();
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
