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

/** The virtual machines run on distinct nodes. */
public class LazySpread implements PlacementConstraint {
    private final ExplodedSet<VirtualMachine> vms;

    public LazySpread(ExplodedSet<VirtualMachine> pVms) {
        vms = pVms;
    }

    @Override
    public void post(Model pModel, Map<VirtualMachine, IntVar> pHosts, List<Node> pNodes) {
        IntVar[] hosts = PlacementConstraint.hosts(vms, pHosts);
        if (hosts.length > 1) {
            pModel.allDifferent(hosts).post();
        }
    }
}
