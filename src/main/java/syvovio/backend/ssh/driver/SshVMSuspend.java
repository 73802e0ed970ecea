/*
 * Suspends a VM through the ssh.vm.suspend command with the VM's name substituted, executed on the
 * VM's host. DummyVmSuspend supplies the running-state check and the move to suspended.
 */
package syvovio.backend.ssh.driver;

import syvovio.AllFactories;
import syvovio.api.VirtualMachine;
import syvovio.backend.bash.SSHConnection;
import syvovio.backend.dummy.driver.DummyVmSuspend;
import syvovio.exception.ConfigurationException;

public class SshVMSuspend extends DummyVmSuspend {
	private String command;
	
	public SshVMSuspend(VirtualMachine pVm) {
		super(pVm);
		this.command = AllFactories.getProperties().getRequiredProperty("ssh.vm.suspend");
		
		// Every occurrence of VM is replaced, so "suspend VM" for app3 gives "suspend app3".
		this.command = this.command.replace("VM", this.vm.getName());
	}

	@Override
	protected void exec() throws ConfigurationException {
		// The host IP is read from the VM at execution time, and failures are rethrown with only
		// their message.
		SSHConnection connection = new SSHConnection(this.vm.getPhysicalMachine().getIp(), this.command);
		try {
			connection.execute();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
}
