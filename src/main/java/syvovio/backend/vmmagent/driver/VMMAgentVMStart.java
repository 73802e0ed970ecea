/*
 * Starts a virtual machine through the VMM agent registered under its name; the physical machine
 * argument is only passed on to the base class. A missing agent or a VMMException from start ends
 * exec with a ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyVmStart;
import syvovio.exception.ConfigurationException;

public class VMMAgentVMStart extends DummyVmStart {
	VirtualMachineMXBean vmAgent = null;
	
	public VMMAgentVMStart (VirtualMachine pVm, PhysicalMachine pPm) {
		super(pVm, pPm);
		vmAgent = AllFactories.getAgentFactory().getVMMAgentVirtualMachine(pVm.getName());
	}
	/**
	 * run the action
	 */
	@Override
	protected void exec() throws ConfigurationException {
			try {
				// Unlike the other actions, this message does not include the action's own text.
				if (vmAgent==null) {
					throw new ConfigurationException("No VMMAgent element named '"+vm.getName()+"'.");
				}
				vmAgent.start();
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
