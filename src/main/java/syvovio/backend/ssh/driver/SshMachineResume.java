/*
 * Resumes a physical machine by replacing only exec() with the ssh.pm.resume command sent through
 * SSHConnection with a null host. The checks and model update come from DummyMachineResume.
 */
package syvovio.backend.ssh.driver;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.backend.bash.SSHConnection;
import syvovio.backend.dummy.driver.DummyMachineResume;
import syvovio.exception.ConfigurationException;

public class SshMachineResume extends DummyMachineResume {
	
	/**
	 * This initializer runs after super(pPm) returns and before the constructor body rewrites the
	 * template.
	 */
	private String command = AllFactories.getProperties().getRequiredProperty("ssh.pm.resume"); 

	public SshMachineResume(PhysicalMachine pPm) {
		super(pPm);
		// Each occurrence of IP and MAC is replaced literally. Without a broadcast address, the
		// BROAD token stays in the command as written.
		this.command = this.command.replace("IP", this.pm.getIp()).replace("MAC", this.pm.getMac());
		if (this.pm.getBroadcast() != null)
			this.command = this.command.replace("BROAD", this.pm.getBroadcast());
	}

	@Override
	protected void exec() throws ConfigurationException {
		SSHConnection connection = new SSHConnection(null, this.command);
		try {
			connection.execute();
		} catch (Exception e) {
			// Only the message of the original exception is carried over, and the cause is not
			// attached.
			throw new ConfigurationException(e.getMessage());
		}
	}
}
