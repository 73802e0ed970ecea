/*
 * Runs the ssh settings against an SSH server on this machine. The commands are checked by the
 * lines they append to a trace file and by a marker file that a node start creates. moreSettings
 * adds a VM suspend command that writes to the trace and then exits with status 1, so that a
 * failing remote command can be tested.
 */
package syvovio.backend.ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

import syvovio.AllFactories;
import syvovio.SyvoVioTestCase;
import syvovio.backend.bash.PMExecute;
import syvovio.backend.bash.PMSendFiles;
import syvovio.backend.bash.VMExecute;
import syvovio.backend.bash.VMSendFiles;

/** The Ssh backend against the SSH server that ssh/sshd.sh starts on this machine. */
public class SshTest extends SyvoVioTestCase {

    private final File trace = new File("/tmp/syvovio-ssh.log");
    private final File started = new File("/tmp/syvovio-ssh-start-127.0.0.2");

    @Override
    protected String settingsFile() {
        return "settings/ssh.properties";
    }

    @Override
    protected String moreSettings() {
        return "ssh.vm.suspend = echo vm suspend VM >> /tmp/syvovio-ssh.log; exit 1\n";
    }

    /**
     * Both files are removed before each test, so trace() reads only this test's lines and the
     * start wait cannot see an old marker.
     */
    @Before
    public void clearTrace() {
        trace.delete();
        started.delete();
    }

    /**
     * Reads the whole trace. This throws if no command has created the file yet.
     */
    private String trace() throws Exception {
        return new String(Files.readAllBytes(trace.toPath()));
    }

    @Test
    public void actionsRunTheirCommandsOnTheHosts() throws Exception {
        run("@vm1:stop");
        run("@vm3:migrate @node3");
        run("@node2:stop");
        execute();
        // The three lines may arrive in any order, so they are split and sorted in a TreeSet. The
        // pm stop line names no machine because the stop command is sent without placeholders.
        assertEquals("[pm stop, vm migrate vm3 to node3, vm stop vm1]", new TreeSet<String>(Arrays.asList(trace().split("\n"))).toString());
        assertEquals("off", run("@vm1.state"));
        assertEquals("vm3", run("@node3/vm"));
        assertEquals("off", run("@node2.state"));
        run("@node2:start");
        execute();
        // The local command is done when the start is.
        for (int i = 0; i < 50 && !started.exists(); i++) {
            Thread.sleep(100);
        }
        // Up to 50 waits of 100 ms give the marker about five seconds to appear.
        assertTrue(started.exists());
        assertEquals("running", run("@node2.state"));
    }

    @Test
    public void aFailedCommandLeavesTheModelAndPrintsItsError() throws Exception {
        run("@vm1:suspend");
        execute();
        // The exit status 1 shows in out as return 1. The trace proves the command ran once, and
        // vm1 keeps its running state.
        assertTrue(out.toString(), out.toString().contains("return 1"));
        assertEquals("vm suspend vm1\n", trace());
        assertEquals("running", run("@vm1.state"));
    }

    @Test
    public void bashActionsRunCommandsAndSendFiles() throws Exception {
        pm("node1").setCommand("echo pm execute >> /tmp/syvovio-ssh.log");
        vm("vm1").setIp("127.0.0.4");
        vm("vm1").setCommand("echo vm execute >> /tmp/syvovio-ssh.log");
        AllFactories.getActionExecutor().addScript(new PMExecute(pm("node1")));
        AllFactories.getActionExecutor().addScript(new VMExecute(vm("vm1")));
        AllFactories.getActionExecutor().addScript(new PMSendFiles(pm("node2"), "descriptions", "/tmp"));
        AllFactories.getActionExecutor().addScript(new VMSendFiles(vm("vm3"), "descriptions", "/tmp"));
        // A missing source makes scp fail. The failure shows in out as the command line followed
        // by failed.
        AllFactories.getActionExecutor().addScript(new PMSendFiles(pm("node1"), "no-such-file", "/tmp"));
        execute();
        assertTrue(out.toString(), out.toString().contains("no-such-file root@127.0.0.1:/tmp' failed"));
        assertTrue(trace(), trace().contains("pm execute\n") && trace().contains("vm execute\n"));
        assertTrue(out.toString(), out.toString().contains("scp -r descriptions root@127.0.0.2:/tmp"));
        // For vm3 the target is written as empty:/tmp rather than as a user at an address.
        assertTrue(out.toString(), out.toString().contains("scp -r descriptions empty:/tmp"));
    }
}
