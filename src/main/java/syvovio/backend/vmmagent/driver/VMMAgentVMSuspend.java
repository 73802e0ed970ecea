/*
 * Suspends a virtual machine through the VMM agent registered under its name, resolved at
 * construction time. exec fails with a ConfigurationException when the agent is missing or when
 * suspend throws a VMMException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyVmSuspend;
import syvovio.exception.ConfigurationException;

public class VMMAgentVMSuspend extends DummyVmSuspend {
	VirtualMachineMXBean vmAgent;

	/**
	 * @param pVm the targeted virtual machine
	 */
	public VMMAgentVMSuspend (VirtualMachine pVm) {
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
			vmAgent.suspend();
		} catch (VMMException pVmmE) {
			// The cause takes precedence so the caller sees the underlying error; without one, the
			// VMMException itself is wrapped.
			if(pVmmE.getCause()!=null){
				throw new ConfigurationException(pVmmE.getCause());
			}
			else{
				throw new ConfigurationException(pVmmE);	
			}
		}
	}
}
