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

/** The virtual machines run only on the nodes. */
public class Fence implements PlacementConstraint {
    private final ExplodedSet<VirtualMachine> vms;
    private final ExplodedSet<Node> nodes;

    public Fence(ExplodedSet<VirtualMachine> pVms, ExplodedSet<Node> pNodes) {
        vms = pVms;
        nodes = pNodes;
    }

    @Override
    public void post(Model pModel, Map<VirtualMachine, IntVar> pHosts, List<Node> pNodes) {
        for (IntVar host : PlacementConstraint.hosts(vms, pHosts)) {
            pModel.member(host, PlacementConstraint.indexes(nodes, pNodes)).post();
        }
    }
}
