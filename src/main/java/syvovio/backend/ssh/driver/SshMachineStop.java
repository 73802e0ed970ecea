/*
 * Stops a physical machine by running the ssh.pm.stop command on that machine's own IP. The
 * template is used unchanged, with no token substitution, and the checks and model update come
 * from DummyMachineStop.
 */
package syvovio.backend.ssh.driver;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.backend.bash.SSHConnection;
import syvovio.backend.dummy.driver.DummyMachineStop;
import syvovio.exception.ConfigurationException;

public class SshMachineStop extends DummyMachineStop {
	
	private String command = AllFactories.getProperties().getRequiredProperty("ssh.pm.stop"); 

	public SshMachineStop(PhysicalMachine pPm) {
		super(pPm);
	}

	@Override
	protected void exec() throws ConfigurationException {
		// The target is the machine being stopped, read from its IP when exec runs.
		SSHConnection connection = new SSHConnection(this.pm.getIp(), this.command);
		try {
			connection.execute();
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage());
		}
	}
}
