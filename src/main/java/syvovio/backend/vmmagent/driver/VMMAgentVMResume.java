/*
 * Resumes a virtual machine through the VMM agent registered under its name, looked up once at
 * construction. A missing agent or a VMMException raised by resume ends exec with a
 * ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyVmResume;
import syvovio.exception.ConfigurationException;

public class VMMAgentVMResume extends DummyVmResume {
	VirtualMachineMXBean vmAgent;

	public VMMAgentVMResume (VirtualMachine pVm) {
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
			vmAgent.resume();
		} catch (VMMException pVmmE) {
			// Unwraps one level: the cause, if any, is what the ConfigurationException carries.
			if(pVmmE.getCause()!=null){
				throw new ConfigurationException(pVmmE.getCause());
			}
			else{
				throw new ConfigurationException(pVmmE);	
			}
		}
	}
}
