/*
 * Migrates a VM by running the ssh.vm.migrate command with the VM and destination names
 * substituted in. The precondition, model and the vm and dst fields are inherited from
 * DummyVmMigrate.
 */
package syvovio.backend.ssh.driver;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.bash.SSHConnection;
import syvovio.backend.dummy.driver.DummyVmMigrate;
import syvovio.exception.ConfigurationException;

public class SshVMMigrate extends DummyVmMigrate {
	private String command;
	
	public SshVMMigrate(VirtualMachine pVm, PhysicalMachine pPm) {
		super(pVm, pPm);
		this.command = AllFactories.getProperties().getRequiredProperty("ssh.vm.migrate");
		
		// VM is replaced first, then DEST, so text inserted for VM is scanned for DEST too.
		// Example: "migrate VM DEST" with web1 and node2 gives "migrate web1 node2".
		this.command = command.replace("VM", vm.getName()).replace("DEST", dst.getName());
	}

	@Override
	protected void exec() throws ConfigurationException {
		// The command is sent to the VM's current host, which is the migration source, not to dst.
		SSHConnection connection = new SSHConnection(vm.getPhysicalMachine().getIp(), this.command);
		try {
			connection.execute();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
}
