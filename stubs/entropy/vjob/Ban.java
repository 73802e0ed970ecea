/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.vjob;

import java.util.List;
import java.util.Map;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.variables.IntVar;

import entropy.configuration.Node;
import entropy.configuration.VirtualMachine;

/** The virtual machines never run on the nodes. */
public class Ban implements PlacementConstraint {
    private final ExplodedSet<VirtualMachine> vms;
    private final ExplodedSet<Node> nodes;

    public Ban(ExplodedSet<VirtualMachine> pVms, ExplodedSet<Node> pNodes) {
        vms = pVms;
        nodes = pNodes;
    }

    @Override
    public void post(Model pModel, Map<VirtualMachine, IntVar> pHosts, List<Node> pNodes) {
        int[] banned = PlacementConstraint.indexes(nodes, pNodes);
        for (IntVar host : PlacementConstraint.hosts(vms, pHosts)) {
            if (banned.length > 0) {
                pModel.notMember(host, banned).post();
            }
        }
    }
}
