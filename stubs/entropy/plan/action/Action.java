/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.plan.action;

import entropy.configuration.VirtualMachine;

/** One step of a reconfiguration plan on a virtual machine. */
public abstract class Action {
    private final VirtualMachine vm;

    protected Action(VirtualMachine pVm) {
        vm = pVm;
    }

    public VirtualMachine getVirtualMachine() {
        return vm;
    }
}
