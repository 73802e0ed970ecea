package syvovio.api;

import syvovio.exception.ActionErrorException;
import syvovio.exception.ConfigurationException;

/**
 * PhysicalMachine.addLowerElement rejects a VM already hosted by a PM, so outside migrate the
 * current association has to be removed before attaching the VM elsewhere.
 */
public interface VirtualMachine extends Machine {
	/**
	 * Return the physical machine use by this virtual machine.
	 */
	public PhysicalMachine getPhysicalMachine();

	/**
	 * Set a new physical machine which will host this machine
	 */
	public void setPhysicalMachine(PhysicalMachine pm) throws ConfigurationException;

	/**
	 * Set the hypervisor file description of the VM.
	 * 
	 * @param file the hypervisor file
	 */
	public void setFile(String file);

	/**
	 * Return the hypervisor file description
	 * 
	 * @return the hypervise file of the virtual machine.
	 */
	public String getFile();

	/**
	 * Migrate this virtual machine to the given physical machine, and set the target/source machine with this vm.
	 */
	public void migrate(PhysicalMachine target) throws ActionErrorException;

	/**
	 * Destroy the running/suspended virtual machine.
	 */
	public void destroy() 
			throws ActionErrorException;
	
	/**
	 * Remove the association with a Physical Machine
	 */
	public PhysicalMachine removePhysicalMachine();
}
