/*
 * Starts a physical machine through its VMM agent, looked up by machine name at construction time.
 * A missing agent or a VMMException from the agent ends exec with a ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VMMException;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.backend.dummy.driver.DummyMachineStart;
import syvovio.exception.ConfigurationException;

public class VMMAgentMachineStart extends DummyMachineStart {
	private HostMXBean machineAgent = null;
	
	/**
	 * @param pPm the target machine.
	 */
	public VMMAgentMachineStart (PhysicalMachine pPm) {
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
			machineAgent.start();
		} catch (VMMException pVmmE) {
			// The cause is wrapped in preference to the VMMException itself, so callers see the
			// underlying error; an exception without a cause is wrapped as is.
			if(pVmmE.getCause()!=null){
				throw new ConfigurationException(pVmmE.getCause());
			}
			else{
				throw new ConfigurationException(pVmmE);	
			}
		}
	}
}
