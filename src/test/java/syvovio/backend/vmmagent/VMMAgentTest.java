/*
 * Starts a VMMAgent on loopback port 19999 with an inventory file before the base setup.
 * moreSettings points the vmmagent settings at that port, and the agent is stopped after each
 * test. The model then comes from the agent, and the base class's example grid is not used.
 * Console actions are checked on the agent's own beans. Changes made directly on the agent's hosts
 * are polled into the model by waitFor, which keeps running the periodic tasks.
 */
package syvovio.backend.vmmagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.ow2.jasmine.vmm.api.VMConfigSpec;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.SyvoVioTestCase;
import syvovio.parser.GridGenerator;
import vmmagent.VMMAgent;

/** SyvoVio on the VMMAgent backend, against the stand-in agent on a loopback port. */
public class VMMAgentTest extends SyvoVioTestCase {

    private static final int PORT = 19999;
    private VMMAgent agent;

    @Override
    protected String settingsFile() {
        return "settings/vmmagent.properties";
    }

    @Override
    protected String moreSettings() {
        return "monitoring.port = " + PORT + "\n";
    }

    @Override
    public void startProgram() throws Exception {
        agent = VMMAgent.start(PORT, new File("stubs/vmmagent/agentgrid.inventory"));
        super.startProgram();
    }

    @After
    public void stopAgent() throws Exception {
        agent.stop();
    }

    /** The periodic tasks run until the condition holds, as the agent's notifications arrive. */
    private void waitFor(Callable<Boolean> pCondition) throws Exception {
        // Allows up to 200 rounds of execute() plus a 100 ms sleep, so about 20 seconds beyond the
        // periods' own time. The final assert shows out if the condition never held.
        for (int i = 0; i < 200 && !pCondition.call(); i++) {
            execute();
            Thread.sleep(100);
        }
        assertTrue(out.toString(), pCondition.call());
    }

    private VirtualMachineMXBean agentVm(String pHost, String pName) {
        // Finds the agent's own bean for the named VM among those resident on the host. get()
        // throws if the VM is not there.
        return agent.getHost(pHost).getResidentVMs().stream()
                .filter(vm -> vm.getNameLabel().equals(pName)).findFirst().get();
    }

    @Test
    public void theModelIsBuiltFromTheAgent() throws Exception {
        // All these values come from the inventory file given to the agent.
        assertEquals("node1,node2,node3", run("_node"));
        assertEquals("vm1,vm2", run("@node1/vm"));
        assertEquals("running", run("@vm1.state"));
        assertEquals("off", run("@vm2.state"));
        assertEquals("4096", run("@node1.mem"));
        assertEquals("cluster1", run("@lyon/cluster"));
    }

    @Test
    public void aSavedDescriptionIsReconciledWithTheAgent() throws Exception {
        // node3 is deleted from the model and the grid is saved as agentgrid. Then vm1 is moved on
        // the agent only, and the factories are rebuilt from the same settings. The reloaded model
        // keeps node3 out, as the saved description says, but it puts vm1 on node2, where the
        // agent now has it.
        run("@node3:del");
        new GridGenerator().generate("agentgrid");
        agentVm("node1", "vm1").migrate(agent.getHost("node2"), true);
        new AllFactories(new File(dir, "settings.properties").getPath());
        assertEquals("node1,node2", run("_node"));
        assertEquals("vm1,vm3", run("@node2/vm"));
        assertEquals("vm2", run("@node1/vm"));
    }

    @Test
    public void lifecycleActionsGoThroughTheAgent() throws Exception {
        run("@vm1:stop");
        run("@vm2:start");
        // Both states are awaited in one condition, because the agent's notifications may land in
        // any of the polling rounds.
        waitFor(() -> run("@vm1.state").equals("off") && run("@vm2.state").equals("running"));
        assertEquals(VirtualMachineMXBean.PowerState.HALTED, agentVm("node1", "vm1").getState());
        run("@vm2:reboot");
        run("@vm2:suspend");
        run("@node3:stop");
        run("@node3:start");
        waitFor(() -> run("@vm2.state").equals("suspended") && run("@node3.state").equals("running"));
        // The physical stop goes through the executor too, as its ACTION> line in out shows.
        assertTrue(out.toString().contains("ACTION> Stop> node[node3]"));
    }

    @Test
    public void createAndMigrateGoThroughTheAgent() throws Exception {
        run("@node3:createvm vm7 small 512 1");
        // vm7 has to appear under node3 before the migration is queued, which is why the second
        // wait expects both vm1 and vm7.
        waitFor(() -> run("@node3/vm").equals("vm7"));
        run("@vm1:migrate @node3");
        waitFor(() -> run("@node3/vm").equals("vm1,vm7"));
        assertEquals("node3", agentVm("node3", "vm1").getHostMBean().getHostName());
    }

    @Test
    public void changesOnTheAgentReachTheModel() throws Exception {
        // vm9 is created on the agent's node2 without the console, so the model learns of it only
        // through the periodic tasks.
        agent.getHost("node2").createVM(new VMConfigSpec("vm9", 256, 1, 0, "small"), true);
        waitFor(() -> run("@node2/vm").equals("vm3,vm9"));
        agentVm("node2", "vm9").start();
        agentVm("node2", "vm3").shutdown();
        waitFor(() -> run("@vm9.state").equals("running") && run("@vm3.state").equals("off"));
    }

    @Test
    public void performanceReportsReachTheModelAfterAHostWasStopped() throws Exception {
        // First waits for vm3's reported memory of 512. Then node2 is stopped on the agent for 12
        // seconds, restarted, and vm3 is shut down. Reports sent after the restart still have to
        // reach the model, which brings mem_cons to 0.
        waitFor(() -> run("@vm3.mem_cons").equals("512"));
        agent.getHost("node2").stop();
        Thread.sleep(12000);
        agent.getHost("node2").start();
        agentVm("node2", "vm3").shutdown();
        waitFor(() -> run("@vm3.mem_cons").equals("0"));
    }
}
