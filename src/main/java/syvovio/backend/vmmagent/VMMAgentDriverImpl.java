/*
 * Maps each Driver operation to a new VMM Agent action object built from the given machines,
 * without running it, so the caller gets back an ActionAbstract to execute later. Virtual-machine
 * and physical-machine versions share method names and are picked by argument type. Resume and
 * suspend on a physical machine are refused with an ActionErrorException naming the machine type,
 * so callers of those two versions must handle it.
 */
package syvovio.backend.vmmagent;

import syvovio.api.Driver;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.vmmagent.driver.VMMAgentCreateVm;
import syvovio.backend.vmmagent.driver.VMMAgentMachineReboot;
import syvovio.backend.vmmagent.driver.VMMAgentMachineStart;
import syvovio.backend.vmmagent.driver.VMMAgentMachineStop;
import syvovio.backend.vmmagent.driver.VMMAgentVMDestroy;
import syvovio.backend.vmmagent.driver.VMMAgentVMMigrate;
import syvovio.backend.vmmagent.driver.VMMAgentVMReboot;
import syvovio.backend.vmmagent.driver.VMMAgentVMResume;
import syvovio.backend.vmmagent.driver.VMMAgentVMStart;
import syvovio.backend.vmmagent.driver.VMMAgentVMStop;
import syvovio.backend.vmmagent.driver.VMMAgentVMSuspend;
import syvovio.exception.ActionErrorException;
import syvovio.executor.ActionAbstract;

/**
 * The driver that builds the VMM Agent actions on virtual and physical machines.
 */
public class VMMAgentDriverImpl implements Driver {
	public VMMAgentDriverImpl() {}

	@Override
	public ActionAbstract migrate(VirtualMachine pVm, PhysicalMachine pPm) {
		return new VMMAgentVMMigrate(pVm, pPm);
	}

	@Override
	public ActionAbstract reboot(VirtualMachine pVm) {
		return new VMMAgentVMReboot(pVm);
	}

	@Override
	public ActionAbstract resume(VirtualMachine pVm) {
		return new VMMAgentVMResume(pVm);
	}

	@Override
	public ActionAbstract start(VirtualMachine pVm, PhysicalMachine pPm) {
		return new VMMAgentVMStart(pVm, pPm);
	}

	@Override
	public ActionAbstract stop(VirtualMachine pVm) {
		return new VMMAgentVMStop(pVm);
	}

	@Override
	public ActionAbstract suspend(VirtualMachine pVm) {
		return new VMMAgentVMSuspend(pVm);
	}

	@Override
	public ActionAbstract start(PhysicalMachine pPm) {
		return new VMMAgentMachineStart(pPm);
	}

	@Override
	public ActionAbstract reboot(PhysicalMachine pPm) {
		return new VMMAgentMachineReboot(pPm);
	}

	@Override
	public ActionAbstract resume(PhysicalMachine pPm)
			throws ActionErrorException {
		// The message is built from the machine type; when getType() returns X it reads The
		// VMMAgent driver does not support 'resume' action on 'X'.
		throw new ActionErrorException("The VMMAgent driver does not support '"
				+ "resume" + "' action on '" + pPm.getType() + "'.");
	}

	@Override
	public ActionAbstract stop(PhysicalMachine pPm) {
		return new VMMAgentMachineStop(pPm);
	}

	@Override
	public ActionAbstract suspend(PhysicalMachine pPm)
	        throws ActionErrorException {
		throw new ActionErrorException("The VMMAgent driver does not support '"
				+ "suspend" + "' action on '" + pPm.getType() + "'.");
	}

	/**
	 * The new VM is given by name as a string rather than as a VirtualMachine; template, memory
	 * and vcpu values go unchanged to VMMAgentCreateVm.
	 */
	@Override
	public ActionAbstract createVM(PhysicalMachine pPm, String pVm,
			String pTemplate, int pMemory, int pVcpu) {
		return new VMMAgentCreateVm(pPm, pVm, pTemplate, pMemory, pVcpu);
	}

	@Override
	public ActionAbstract destroy(VirtualMachine pVm)
			throws ActionErrorException {
		// Declares ActionErrorException, but this body only builds the action and throws nothing
		// itself.
		return new VMMAgentVMDestroy(pVm);
	}
}
