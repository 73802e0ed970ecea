/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.plan.action;

import entropy.configuration.Node;
import entropy.configuration.VirtualMachine;

/** A running virtual machine moves to another node. */
public class Migration extends Action {
    private final Node source;
    private final Node destination;

    public Migration(VirtualMachine pVm, Node pSource, Node pDestination) {
        super(pVm);
        source = pSource;
        destination = pDestination;
    }

    public Node getDestination() {
        return destination;
    }

    @Override
    public String toString() {
        return "migrate(" + getVirtualMachine() + ", " + source + ", " + destination + ")";
    }
}
