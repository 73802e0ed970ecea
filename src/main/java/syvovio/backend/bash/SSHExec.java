package syvovio.backend.bash;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

/**
 * Execute one command on a remote host through SSH (JSch), authenticated by a private key.
 */
public class SSHExec {

    private static final Logger logger = Logger.getLogger(SSHExec.class.getSimpleName());

    private final JSch jsch = new JSch();
    private final String host;
    private final int port;
    private final String user;

    /**
     * @param pHost the remote host
     * @param pPort the SSH port
     * @param pUser the login
     */
    public SSHExec(final String pHost, final int pPort, final String pUser) {
        host = pHost;
        port = pPort;
        user = pUser;
    }

    /**
     * @param pIdentityFile the private key to authenticate with
     * @throws JSchException if the key cannot be read
     */
    public void useIdentity(final String pIdentityFile) throws JSchException {
        jsch.addIdentity(pIdentityFile);
    }

    /**
     * Run the command and wait for its end.
     *
     * @param pCommand the remote command
     * @return the remote exit status
     * @throws JSchException if the connection fails
     * @throws IOException if the output cannot be read
     */
    public int executeCommand(final String pCommand) throws JSchException, IOException {
        final Session session = jsch.getSession(user, host, port);
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect();
        try {
            final ChannelExec channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand(pCommand);
            channel.setErrStream(System.err, true);
            final InputStream out = channel.getInputStream();
            channel.connect();
            final byte[] buffer = new byte[1024];
            int n;
            while ((n = out.read(buffer)) >= 0) {
                logger.info("[" + host + "] " + new String(buffer, 0, n));
            }
            while (!channel.isClosed()) {
                try {
                    Thread.sleep(20);
                } catch (final InterruptedException e) {
                    break;
                }
            }
            final int status = channel.getExitStatus();
            channel.disconnect();
            return status;
        } finally {
            session.disconnect();
        }
    }
}
