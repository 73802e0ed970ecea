package syvovio.backend.bash;

import com.jcraft.jsch.JSchException;

import java.io.IOException;

import syvovio.AllFactories;

/**
 * Common features to move files and execute commands through SSH
 *
 *
 */
public class SSHConnection {

    /**
     * The property to use for SSH frontend.
     */
    protected static final String FRONT_END = "ssh.frontend";

    /**
     * The property to use for SSH loggin.
     */
    protected static final String LOGGIN = "ssh.loggin";

    /**
     * The property to use for SSH key.
     */
    protected static final String KEY = "ssh.key";

    /**
     * The property to use for SSH port.
     */
    protected static final String PORT = "ssh.port";

    private String identityFile;
    /**
     * The login falls back to "root" when ssh.loggin is unset.
     */
    private String username = AllFactories.getProperties()
            .getOptionalProperty(LOGGIN, "root");
    private String command;
    private String host;
    private String frontend;
    private int sshPort;

    /**
     * The default constructor used if you use it to move files.
     */
    public SSHConnection() {
        // The private key
        identityFile = AllFactories.getProperties().getRequiredProperty(KEY);
        // The frontend is required. The value "none" means connect straight to the target host.
        frontend = AllFactories.getProperties().getRequiredProperty(FRONT_END);
        // The port defaults to 22. The same port is used for the frontend and for direct hosts.
        sshPort = AllFactories.getProperties().getOptionalProperty(PORT, 22);
    }
    /**
     * @param pHost
     *            the host where it is executed
     * @param pCmd
     *            the remote command
     */
    public SSHConnection(final String pHost, final String pCmd) {
        // this() runs first, so the key, frontend and port are loaded before host and command are
        // set.
        this();
        host = pHost;
        command = pCmd;
    }

    /**
     * @param pHost
     *            the host for the constructor
     */
    public SSHConnection(final String pHost) {
        this();
        host = pHost;
    }

    /**
     * Execute the command.
     *
     * @throws JSchException
     *             An error if something is wrong
     * @throws IOException
     *             An error
     */
    public void execute() throws JSchException, IOException {

        System.out.println("[" + host + "]Executing: " + command);
        // A connection built with the no-argument or host-only constructor has no command and
        // always fails here.
        if (command == null) {
            throw new JSchException("Command to execute is not defined.");
        }

        int ret = 0;

        // Four paths: with no frontend and no host, the command runs locally; with no frontend,
        // SSH goes to the host; otherwise SSH goes to the frontend, either alone or hopping on to
        // the host.
        if (frontend.equals("none")) {
            // Direct
            if (host == null) {
                // Local command, whose exit status is checked below
                try {
                    ret = Runtime.getRuntime().exec(command).waitFor();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            } else {
                SSHExec ssh = new SSHExec(host,sshPort, username);
                ssh.useIdentity(identityFile);
                ret = ssh.executeCommand(command);
            }
        } else {
            // Passing by the frontend
            SSHExec ssh = new SSHExec(frontend,sshPort, username);
            ssh.useIdentity(identityFile);
            if (host == null) {
                ret = ssh.executeCommand(command);
            } else {
                // The hop to the host is a nested ssh run on the frontend. identityFile
                // authenticates only the outer connection.
                ret = ssh.executeCommand("ssh " + host + " " + command);
            }
        }
        // A non-zero remote exit status becomes an exception.
        if (ret != 0) {
            throw new JSchException("Error while execute the command '"
                    + command + "': return " + ret);
        }
    }

}
