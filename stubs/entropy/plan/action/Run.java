/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.plan.action;

import entropy.configuration.Node;
import entropy.configuration.VirtualMachine;

/** A waiting virtual machine starts on a node. */
public class Run extends Action {
    private final Node host;

    public Run(VirtualMachine pVm, Node pHost) {
        super(pVm);
        host = pHost;
    }

    public Node getHost() {
        return host;
    }

    @Override
    public String toString() {
        return "run(" + getVirtualMachine() + ", " + host + ")";
    }
}
