/*
 * Maps each Driver operation onto an SSH-backed action object. Building an action only assembles
 * its command text from configuration, and nothing is executed at this point. Eight operations
 * return an action: VM migrate, reboot, resume, start, stop and suspend, plus physical machine
 * start and stop. The other five throw ActionErrorException immediately: VM creation and destroy,
 * and physical machine reboot, resume and suspend. The exception message names the target's type.
 */
package syvovio.backend.ssh;

import syvovio.api.Driver;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.ssh.driver.SshMachineStart;
import syvovio.backend.ssh.driver.SshMachineStop;
import syvovio.backend.ssh.driver.SshVMMigrate;
import syvovio.backend.ssh.driver.SshVMReboot;
import syvovio.backend.ssh.driver.SshVMResume;
import syvovio.backend.ssh.driver.SshVMStart;
import syvovio.backend.ssh.driver.SshVMStop;
import syvovio.backend.ssh.driver.SshVMSuspend;
import syvovio.exception.ActionErrorException;
import syvovio.executor.ActionAbstract;

@Deprecated
public class SshDriverImpl implements Driver {


	@Override
	public ActionAbstract migrate(VirtualMachine pVm, PhysicalMachine pDst) {
		// pDst becomes the destination whose name replaces DEST in the migrate command.
		return new SshVMMigrate(pVm, pDst);
	}

	@Override
	public ActionAbstract reboot(VirtualMachine pVm) {
		return new SshVMReboot(pVm);
	}

	@Override
	public ActionAbstract resume(VirtualMachine pVm) {
		return new SshVMResume(pVm);
	}

	@Override
	public ActionAbstract start(VirtualMachine pVm, PhysicalMachine pPm) {
		// pPm is the host that receives the start command, not the VM's current machine.
		return new SshVMStart(pVm, pPm);
	}

	@Override
	public ActionAbstract stop(VirtualMachine pVm) {
		return new SshVMStop(pVm);
	}

	@Override
	public ActionAbstract suspend(VirtualMachine pVm) {
		return new SshVMSuspend(pVm);
	}

	@Override
	public ActionAbstract start(PhysicalMachine pPm) {
		// The resulting action builds its SSHConnection with a null host and the IP, MAC and
		// broadcast address written into the command.
		return new SshMachineStart(pPm);
	}

	@Override
	public ActionAbstract createVM(PhysicalMachine pPm, String pVm,
			String pTemplate, int pMemory, int pVcpu) throws ActionErrorException {
		// No action object is created for an unsupported operation, and the caller receives this
		// exception instead.
		throw new ActionErrorException("The ssh driver does not support 'createvm' action on '" + pPm.getType() + "'.");
	}

	@Override
	public ActionAbstract reboot(PhysicalMachine pPm) throws ActionErrorException {
		throw new ActionErrorException("The ssh driver does not support 'reboot' action on '" + pPm.getType() + "'.");
	}

	@Override
	public ActionAbstract resume(PhysicalMachine pPm) throws ActionErrorException {
		throw new ActionErrorException("The ssh driver does not support 'resume' action on '" + pPm.getType() + "'.");
	}

	@Override
	public ActionAbstract stop(PhysicalMachine pPm) {
		// Unlike physical machine start, the stop action connects to the machine's own IP.
		return new SshMachineStop(pPm);
	}

	@Override
	public ActionAbstract suspend(PhysicalMachine pPm) throws ActionErrorException {
		throw new ActionErrorException("The ssh driver does not support 'suspend' action on '" + pPm.getType() + "'.");
	}

	@Override
	public ActionAbstract destroy(VirtualMachine pVm) throws ActionErrorException {
		throw new ActionErrorException("The ssh driver does not support 'destroy' action on '" + pVm.getType() + "'.");
	}
}
