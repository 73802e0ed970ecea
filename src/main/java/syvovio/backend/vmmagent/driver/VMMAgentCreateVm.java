/*
 * Creates a virtual machine from a named template on a physical machine's VMM agent, then
 * registers the returned virtual machine agent under the new name so the other virtual machine
 * actions can find it. The host agent is looked up once in the constructor; exec checks it and the
 * template before creating anything, and any failure ends as a ConfigurationException.
 */
package syvovio.backend.vmmagent.driver;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.backend.dummy.driver.DummyCreateVm;
import syvovio.exception.ConfigurationException;

/**
 * Create a virtual machine
 *
 */
public class VMMAgentCreateVm extends DummyCreateVm {
	private HostMXBean machineAgent = null;
	private String template;

	public VMMAgentCreateVm (PhysicalMachine pPm, String pVm, String pTemplate, int pMem, int pVcpu) {
		super(pPm, pVm, pMem, pVcpu);
		template = pTemplate;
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
		// Rejects an unknown template before the agent is contacted, so nothing is created for it.
		if (!AllFactories.getFactory().getVmTemplates().contains(template)) {
			throw new ConfigurationException("Virtual machine model '"+template+"' does not exist.");
		}
		try {
			VirtualMachineMXBean vmAgent = machineAgent.createVM(
					new VMConfigSpec(vmName,mem,vcpu,3000,template),true);
			AllFactories.getAgentFactory().addVMMAgentMachine(vmName, vmAgent);
		} catch (Exception pVmmE) {
			if(pVmmE.getCause()!=null){
				throw new ConfigurationException(pVmmE.getCause());
			}
			else{
				throw new ConfigurationException(pVmmE);	
			}
		}
	}
}
