/*
 * Checks EntropySimple through console commands and the Dummy backend: each test edits VM demands
 * or adds placement constraints, runs solve or place, executes the resulting actions, then reads
 * where VMs ended up. Some tests build an EntropySimple directly over node1 to node3 to call solve
 * or plan themselves.
 */
package syvovio.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

import syvovio.AllFactories;
import syvovio.SyvoVioTestCase;
import syvovio.exception.ResultException;
import syvovio.executor.ActionAbstract;

/** _node:solve and _vm:place with EntropySimple, through the Dummy backend. */
public class EntropySimpleTest extends SyvoVioTestCase {

    /**
     * Name of the node the VM currently runs on.
     */
    private String hostOf(String pVm) {
        return vm(pVm).getPhysicalMachine().getName();
    }

    @Test
    public void solveRelievesAnOverloadedNode() throws Exception {
        run("@vm2:start");
        execute();
        // Two VMs of 2500 each on node1 need 5000, above the 4000 the assertion expects, so one
        // must leave.
        run("@vm[1-2].cpu_cons = 2500");
        run("_node:solve EntropySimple");
        execute();
        assertTrue(pm("node1").getCpuCons() <= 4000);
        assertEquals(1, pm("node1").getLowerElements().size());
    }

    private EntropySimple entropy() {
        // A mutable copy of the three nodes.
        return new EntropySimple(new ArrayList<>(Arrays.asList(pm("node1"), pm("node2"), pm("node3"))));
    }

    @Test
    public void aLaterSolveSeesNewDemands() throws Exception {
        EntropySimple es = entropy();
        // The same instance is reused: nothing to do at first, yet a plan once demands grow, so
        // demands are read on each solve.
        assertTrue(es.solve().isEmpty());
        run("@vm2:start");
        execute();
        run("@vm[1-2].cpu_cons = 2500");
        assertFalse(es.solve().isEmpty());
    }

    @Test(expected = ResultException.class)
    public void aSolveWithNoFeasiblePlanIsReported() throws Exception {
        // 9000 exceeds the 4096 memory that placeStartsVmsOnNodesWithRoom expects node1 to hold.
        run("@vm1.mem = 9000");
        run("_node:solve EntropySimple");
    }

    @Test
    public void readyMigrationsComeBeforeDelayedOnes() throws Exception {
        ActionAbstract delayed = AllFactories.getDriver().migrate(vm("vm4"), pm("node3"));
        ActionAbstract first = AllFactories.getDriver().migrate(vm("vm1"), pm("node3"));
        ActionAbstract second = AllFactories.getDriver().migrate(vm("vm3"), pm("node3"));
        Set<ActionAbstract> actions = new LinkedHashSet<ActionAbstract>(Arrays.asList(delayed, first, second));
        // vm4's migration is inserted first yet expected last, behind the two that are ready.
        assertEquals(Arrays.asList(first, second, delayed), entropy().plan(actions));
    }

    @Test
    public void hellAndHeavenMoveAVm() throws Exception {
        // "!on" bans vm3 from node2; the later "on" pins vm1 to node3.
        run("c: @vm3 !on @node2");
        run("_node:solve EntropySimple");
        execute();
        assertNotEquals("node2", hostOf("vm3"));
        run("c: @vm1 on @node3");
        run("_node:solve EntropySimple");
        execute();
        assertEquals("node3", hostOf("vm1"));
    }

    @Test
    public void friendsShareAHost() throws Exception {
        run("c: group @vm1 @vm3");
        run("_node:solve EntropySimple");
        execute();
        assertEquals(hostOf("vm1"), hostOf("vm3"));
    }

    @Test
    public void eachEnemyConstraintSpreadsItsOwnVms() throws Exception {
        run("@vm2:start");
        execute();
        // The two constraints stay separate, so vm1 and vm3 may still share a host.
        run("c: !group @vm1 @vm2");
        run("c: !group @vm2 @vm3");
        run("@node[1-2]:solve EntropySimple");
        execute();
        assertNotEquals(hostOf("vm1"), hostOf("vm2"));
        assertNotEquals(hostOf("vm2"), hostOf("vm3"));
    }

    @Test
    public void aGroupStaysWithinOneSetOfNodes() throws Exception {
        run("@vm3.mem = 3800");
        // vm1 and vm3 must both fall within {node1} or within {node2, node3}; the test expects
        // vm3, at 3800, to end up on node2.
        run("c: @vm1,@vm3 on @node1 @node2,@node3");
        run("_node:solve EntropySimple");
        execute();
        assertTrue(hostOf("vm1"), hostOf("vm1").matches("node[23]"));
        assertEquals("node2", hostOf("vm3"));
    }

    @Test
    public void placeStartsVmsOnNodesWithRoom() throws Exception {
        // At 3584, vm1 leaves room on node1 for no second VM.
        run("@vm1.mem = 3584");
        run("_vm:place EntropySimple _node");
        execute();
        assertEquals("running", run("_vm.state"));
        assertTrue(pm("node1").getMemoryCons() <= 4096);
        assertEquals(1, pm("node1").getLowerElements().size());
    }
}
