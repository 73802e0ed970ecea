/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.vjob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.variables.IntVar;

import entropy.configuration.Node;
import entropy.configuration.VirtualMachine;

/** A rule on the hosts of virtual machines, posted on the solver's model. */
public interface PlacementConstraint {

    /**
     * @param pModel the model
     * @param pHosts the host variable (an index in pNodes) of each virtual machine to run
     * @param pNodes the nodes that can host
     */
    void post(Model pModel, Map<VirtualMachine, IntVar> pHosts, List<Node> pNodes);

    /** The host variables of the given virtual machines that are to run. */
    static IntVar[] hosts(Collection<VirtualMachine> pVms, Map<VirtualMachine, IntVar> pHosts) {
        List<IntVar> vars = new ArrayList<IntVar>();
        for (VirtualMachine vm : pVms) {
            if (pHosts.containsKey(vm)) {
                vars.add(pHosts.get(vm));
            }
        }
        return vars.toArray(new IntVar[0]);
    }

    /** The indexes of the given nodes among pNodes. */
    static int[] indexes(Collection<Node> pSome, List<Node> pNodes) {
        return pSome.stream().filter(pNodes::contains).mapToInt(pNodes::indexOf).toArray();
    }
}
