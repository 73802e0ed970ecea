/*
 * Stops a physical machine through the VMM agent registered under its name, which is fetched once
 * when the action is constructed. exec reports a missing agent or an agent failure as a
 * ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VMMException;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.backend.dummy.driver.DummyMachineStop;
import syvovio.exception.ConfigurationException;

public class VMMAgentMachineStop extends DummyMachineStop {
	HostMXBean machineAgent = null;

	/**
	 * 
	 * @param pPm the target machine.
	 */
	public VMMAgentMachineStop (PhysicalMachine pPm) {
		super(pPm);
		// A null agent is kept and only reported when exec runs, so construction never fails on
		// it.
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
			machineAgent.stop();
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
