package syvovio.api;

import syvovio.exception.ActionErrorException;
import syvovio.executor.ActionAbstract;

/**
 * Driver for some action exemple create, migrate, start, suspend, reboot, etc.
 *
 */
public interface Driver {

	/**
	 * start a non deployed vm on the physical machine 
	 * @param pPm
	 * @return the start action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract start(PhysicalMachine pPm) throws ActionErrorException;

	/**
	 * Start pVm on pPm
	 * 
	 * @param pVm
	 * @param pPm
	 * @return the start action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract start(VirtualMachine pVm, PhysicalMachine pPm) throws ActionErrorException;

	/**
	 * Stop all non stopped vm on the physical machine 
	 * 
	 * @param pPm
	 * @return the stop action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract stop(PhysicalMachine pPm) throws ActionErrorException;

	/**
	 * Stop pVm
	 * 
	 * @param pVm
	 * @return the stop action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract stop(VirtualMachine pVm) throws ActionErrorException;

	/**
	 * Resume all suspended vm on the physical machine 
	 * 
	 * @param pPm
	 * @return the resume action ,or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract resume(PhysicalMachine pPm) throws ActionErrorException;

	/**
	 * Resume pVm
	 * 
	 * @param pVm
	 * @return the resume action ,or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract resume(VirtualMachine pVm) throws ActionErrorException;

	/**
	 * Suspended all running vm on the physical machine 
	 * 
	 * @param pPm
	 * @return the suspend action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract suspend(PhysicalMachine pPm) throws ActionErrorException;

	/**
	 * Suspended virtual machine pVm
	 * 
	 * @param pVm
	 * @return the suspend action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract suspend(VirtualMachine pVm) throws ActionErrorException;

	/**
	 * Reboot all running vm on the physical machine 
	 * 
	 * @param pPm
	 * @return the reboot action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract reboot(PhysicalMachine pPm) throws ActionErrorException;

	/**
	 * Reboot a running vm pVm
	 * 
	 * @param pVm
	 * @return the reboot action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract reboot(VirtualMachine pVm) throws ActionErrorException;

	/**
	 * migrate the vm from source to the destination
	 * 
	 * @param pVm
	 * @param pPm
	 * @return the migration action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract migrate(VirtualMachine pVm, PhysicalMachine pPm) throws ActionErrorException;

	/**
	 * demolition a running or suspended vm
	 * 
	 * @param pVm
	 * @return the destroy action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract destroy(VirtualMachine pVm) throws ActionErrorException;

	/**
	 * Deploy a VM with the name, the hypervisor <file> with the cpu and the memory allocated.
	 * Add the newly VM to the rigth group.
	 * 
	 * @param pPm the PM on which the VM must be deployed
	 * @param vmName is the name of the new VM
	 * @param xmlFile is the description file
	 * @param cpu is the vm cpu number
	 * @param memory is the amount of memory to allocated to the VM
	 * @return the createVM action, or null
	 * @throws ActionErrorException
	 */
	public abstract ActionAbstract createVM(PhysicalMachine pPm, String vmName,
			String xmlFile, int cpu, int memory) throws ActionErrorException;

}
