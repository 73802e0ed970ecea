/*
 * Starts a VM by sending the ssh.vm.start command, with the VM's name and optionally its file
 * substituted, to the target physical machine. The checks and model update stay with DummyVmStart.
 */
package syvovio.backend.ssh.driver;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.bash.SSHConnection;
import syvovio.backend.dummy.driver.DummyVmStart;
import syvovio.exception.ConfigurationException;

public class SshVMStart extends DummyVmStart {
	private String command;
	
	public SshVMStart(VirtualMachine pVm, PhysicalMachine pPm) {
		super(pVm, pPm);
		this.command = AllFactories.getProperties().getRequiredProperty("ssh.vm.start");
		
		this.command = this.command.replace("VM", this.vm.getName());
		
		// With no file set, the FILE token remains literally in the command.
		if (vm.getFile() != null) {
			this.command = this.command.replace("FILE", this.vm.getFile());
		}
	}
	
	@Override
	protected void exec() throws ConfigurationException {
		// The command is addressed to the inherited pm field, not to vm.getPhysicalMachine() as
		// the other VM actions do.
		SSHConnection connection = new SSHConnection(this.pm.getIp(), this.command);
		try {
			connection.execute();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
}
