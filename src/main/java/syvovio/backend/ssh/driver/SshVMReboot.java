/*
 * Reboots a VM by sending the ssh.vm.reboot command, with the VM's name substituted, to the
 * physical machine currently hosting it. Everything except exec() comes from DummyVmReboot.
 */
package syvovio.backend.ssh.driver;

import syvovio.AllFactories;
import syvovio.api.VirtualMachine;
import syvovio.backend.bash.SSHConnection;
import syvovio.backend.dummy.driver.DummyVmReboot;
import syvovio.exception.ConfigurationException;

public class SshVMReboot extends DummyVmReboot {
	/**
	 * Keeps its own reference to the VM, set from the same argument that is passed to the
	 * superclass.
	 */
	private VirtualMachine vm;
	private String command;
	
	public SshVMReboot(VirtualMachine pVm) {
		super(pVm);
		this.vm = pVm;
		this.command = AllFactories.getProperties().getRequiredProperty("ssh.vm.reboot");
		
		this.command = this.command.replace("VM", this.vm.getName());
	}

	@Override
	protected void exec() throws ConfigurationException {
		// The host is looked up when exec runs, so it follows the VM's current placement.
		SSHConnection connection = new SSHConnection(this.vm.getPhysicalMachine().getIp(), this.command);
		try {
			connection.execute();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
}
