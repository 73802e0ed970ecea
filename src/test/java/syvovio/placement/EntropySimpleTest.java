package syvovio.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import syvovio.SyvoVioTestCase;

/** _node:solve and _vm:place with EntropySimple, through the Dummy backend. */
public class EntropySimpleTest extends SyvoVioTestCase {

    private String hostOf(String pVm) {
        return vm(pVm).getPhysicalMachine().getName();
    }

    @Test
    public void solveRelievesAnOverloadedNode() throws Exception {
        run("@vm2:start");
        execute();
        run("@vm[1-2].cpu_cons = 2500");
        run("_node:solve EntropySimple");
        execute();
        assertTrue(pm("node1").getCpuCons() <= 4000);
        assertEquals(1, pm("node1").getLowerElements().size());
    }

    @Test
    public void hellAndHeavenMoveAVm() throws Exception {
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
        run("c: @vm1,@vm3 on @node1 @node2,@node3");
        run("_node:solve EntropySimple");
        execute();
        assertTrue(hostOf("vm1"), hostOf("vm1").matches("node[23]"));
        assertEquals("node2", hostOf("vm3"));
    }

    @Test
    public void placeStartsVmsOnNodesWithRoom() throws Exception {
        run("@vm1.mem = 3584");
        run("_vm:place EntropySimple _node");
        execute();
        assertEquals("running", run("_vm.state"));
        assertTrue(pm("node1").getMemoryCons() <= 4096);
        assertEquals(1, pm("node1").getLowerElements().size());
    }
}
