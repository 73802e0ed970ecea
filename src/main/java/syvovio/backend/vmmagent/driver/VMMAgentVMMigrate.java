/*
 * Migrates a virtual machine to a destination physical machine by handing the destination host's
 * VMM agent to the virtual machine's agent. Both agents are looked up by name in the constructor;
 * exec checks the virtual machine agent first, then the destination, and reports either missing
 * agent or a VMMException as a ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VMMException;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyVmMigrate;
import syvovio.exception.ConfigurationException;

public class VMMAgentVMMigrate extends DummyVmMigrate {
	private VirtualMachineMXBean vmAgent = null;
	private HostMXBean machineAgent = null;

	public VMMAgentVMMigrate (VirtualMachine pVm, PhysicalMachine pPm) {
		super(pVm, pPm);
		vmAgent = AllFactories.getAgentFactory().getVMMAgentVirtualMachine(pVm.getName());
		machineAgent = AllFactories.getAgentFactory().getVMMAgentPhysicalMachine(pPm.getName());
	}
	/**
	 * run the action
	 */
	@Override
	protected void exec() throws ConfigurationException {
		if (vmAgent==null) {
			throw new ConfigurationException(this+ ": no VMMAgent element named '"+vm.getName()+"'.");
		}
		if (machineAgent==null) {
			// The message names the destination machine held by the base class, not the virtual
			// machine.
			throw new ConfigurationException(this+ ": no VMMAgent element named '"+dst.getName()+"'.");
		}
		try {
			vmAgent.migrate(machineAgent,true);		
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
