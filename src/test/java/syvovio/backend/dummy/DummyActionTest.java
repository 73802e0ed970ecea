/*
 * Each test queues actions with console lines, runs them with the base class's execute(), and then
 * checks the model through more console queries and direct lookups. The expected names and
 * placements come from the example grid that the base class loads. In that grid vm1 and vm2 start
 * on node1 and node3 holds no VM.
 */
package syvovio.backend.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.Notification;

import org.junit.Test;

import syvovio.AllFactories;
import syvovio.SyvoVioTestCase;
import syvovio.api.PhysicalMachine;

/** Actions queued by the language, run by the executor on the Dummy backend, modelled. */
public class DummyActionTest extends SyvoVioTestCase {

    @Test
    public void lifecycleOfVirtualMachines() throws Exception {
        // Both actions are only queued here. They are checked after execute() has run the executor
        // and monitoring periods.
        run("@vm1:stop");
        run("@vm3:suspend");
        execute();
        assertEquals("off", run("@vm1.state"));
        assertEquals("suspended", run("@vm3.state"));
        // The executed actions leave lines with the ACTION> prefix in out, the buffer that the
        // base class put in place of standard output.
        assertTrue(out.toString(), out.toString().contains("ACTION> "));
        run("@vm1:start");
        run("@vm3:resume");
        execute();
        // vm[1,3] selects vm1 and vm3. Both results are the same string, so the sorted set in
        // run() reduces them to one running.
        assertEquals("running", run("@vm[1,3].state"));
        run("@vm1:reboot");
        execute();
        // A reboot leaves no state to compare, so the test looks for its printed trace instead.
        assertTrue(out.toString(), out.toString().contains("reboot> vm[vm1]"));
        run("@vm3:free");
        run("@vm1:del");
        execute();
        // free keeps vm3 in the model as uninitialized. del removes vm1 altogether, so the name
        // lookup gives null and node1 keeps only vm2.
        assertEquals("uninitialized", run("@vm3.state"));
        assertNull(vm("vm1"));
        assertEquals("vm2", run("@node1/vm"));
    }

    @Test
    public void lifecycleOfPhysicalMachines() throws Exception {
        run("@node3:stop");
        execute();
        assertEquals("off", run("@node3.state"));
        run("@node3:start");
        execute();
        assertEquals("running", run("@node3.state"));
    }

    @Test
    public void createsVirtualMachinesFromATemplate() throws Exception {
        // vm[7-8] expands to vm7 and vm8, both made from the small template on the empty node3.
        // The template's memory of 512 is checked on vm7.
        run("@node3:createvm vm[7-8] small");
        execute();
        assertEquals("vm7,vm8", run("@node3/vm"));
        assertEquals(512, vm("vm7").getMemory());
    }

    @Test
    public void migratesAffectsAndStartsOnAHost() throws Exception {
        // migrate, affect and a start with a host all put the VM on node3. vm3 and vm4 move there,
        // and vm2, which was off, runs there. This leaves vm1 alone on node1.
        run("@vm3:migrate @node3");
        run("@vm4:affect @node3");
        run("@vm2:start @node3");
        execute();
        assertEquals("vm2,vm3,vm4", run("@node3/vm"));
        assertEquals("vm1", run("@node1/vm"));
        assertEquals("running", run("@vm2.state"));
    }

    @Test
    public void aSecondMigrationStartsFromTheFirstOnesHost() throws Exception {
        // Both migrations are queued before a single execute(), so the second has to start from
        // node1, where the first put vm3.
        run("@vm3:migrate @node1");
        run("@vm3:migrate @node3");
        execute();
        assertEquals("vm3", run("@node3/vm"));
        assertEquals("vm1,vm2", run("@node1/vm"));
    }

    @Test
    public void solvesAndPlacesWithGenetic() throws Exception {
        // The group constraint asks for vm1 and vm3 on one host, and the Genetic solve over all
        // nodes has to honour it.
        run("c: group @vm1 @vm3");
        run("_node:solve Genetic");
        execute();
        assertEquals(vm("vm1").getPhysicalMachine(), vm("vm3").getPhysicalMachine());
        run("_vm:place Genetic _node");
        execute();
        assertEquals("running", run("@vm2.state"));
        assertEquals("node3", vm("vm2").getPhysicalMachine().getName());
    }

    @Test
    public void placementRunsPeriodically() throws Exception {
        List<PhysicalMachine> pms = Collections.singletonList(pm("node1"));
        // Registers a Genetic placement named p1 over node1 alone. stopAlgo removes it again, so
        // the list goes from [p1] to empty.
        AllFactories.getPlacementManager().startAlgo("p1", "Genetic", pms, 1);
        assertEquals("[p1]", AllFactories.getPlacementManager().listAlgorithms().toString());
        AllFactories.getPlacementManager().stopAlgo("p1");
        assertTrue(AllFactories.getPlacementManager().listAlgorithms().isEmpty());
    }

    @Test
    public void listenersReceiveModelNotifications() throws Exception {
        List<Notification> received = new ArrayList<Notification>();
        // The listener is added without filter or handback, and the lambda keeps only the
        // notification.
        AllFactories.getNotifications().addNotificationListener((n, h) -> received.add(n), null, null);
        run("@vm1:stop");
        execute();
        // Stopping vm1 yields exactly one notification, and its source is the vm1 object from the
        // factory.
        assertEquals(1, received.size());
        assertEquals(vm("vm1"), received.get(0).getSource());
    }
}
