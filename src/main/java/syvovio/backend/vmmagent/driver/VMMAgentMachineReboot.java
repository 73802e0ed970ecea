/*
 * Reboots a physical machine by stopping and then starting its VMM agent, which is found by
 * machine name when the action is built. exec fails with a ConfigurationException when no agent
 * was found or when the agent raises a VMMException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VMMException;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.backend.dummy.driver.DummyMachineReboot;
import syvovio.exception.ConfigurationException;

public class VMMAgentMachineReboot extends DummyMachineReboot {
	private HostMXBean machineAgent = null;
	
	/**
	 * Constructor
	 * @param pPm the target machine
	 */
	public VMMAgentMachineReboot (PhysicalMachine pPm) {
		super(pPm);
		machineAgent = AllFactories.getAgentFactory().getVMMAgentPhysicalMachine(pPm.getName());
	}
	
	/**
	 * run the action
	 */
	@Override
	protected void exec() throws ConfigurationException {
		if (machineAgent==null) {
			throw new ConfigurationException(this+ ": no VMMAgent element named '"+pm.getName()+"'.");
		}
		try {
			// Stop must come first; if it throws, start is never called and the machine stays
			// down.
			machineAgent.stop();
			machineAgent.start();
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
