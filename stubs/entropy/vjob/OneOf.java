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

/** The virtual machines all run within one of the sets of nodes. */
public class OneOf implements PlacementConstraint {
    private final ExplodedSet<VirtualMachine> vms;
    private final ExplodedMultiSet<Node> groups;

    public OneOf(ExplodedSet<VirtualMachine> pVms, ExplodedMultiSet<Node> pGroups) {
        vms = pVms;
        groups = pGroups;
    }

    @Override
    public void post(Model pModel, Map<VirtualMachine, IntVar> pHosts, List<Node> pNodes) {
        IntVar group = pModel.intVar(0, groups.size() - 1);
        for (int g = 0; g < groups.size(); g++) {
            int[] members = PlacementConstraint.indexes(groups.get(g), pNodes);
            for (IntVar host : PlacementConstraint.hosts(vms, pHosts)) {
                pModel.ifThen(pModel.arithm(group, "=", g),
                        members.length > 0 ? pModel.member(host, members) : pModel.falseConstraint());
            }
        }
    }
}
