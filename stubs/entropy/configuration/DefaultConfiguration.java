/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

import java.util.HashMap;
import java.util.Map;

public class DefaultConfiguration implements Configuration {
    private final ManagedElementSet<Node> onlines = new DefaultManagedElementSet<Node>();
    private final ManagedElementSet<Node> offlines = new DefaultManagedElementSet<Node>();
    private final ManagedElementSet<VirtualMachine> runnings = new DefaultManagedElementSet<VirtualMachine>();
    private final ManagedElementSet<VirtualMachine> sleepings = new DefaultManagedElementSet<VirtualMachine>();
    private final Map<VirtualMachine, Node> locations = new HashMap<VirtualMachine, Node>();

    @Override
    public void addOnline(Node pNode) {
        offlines.remove(pNode);
        onlines.add(pNode);
    }

    private void forget(VirtualMachine pVm) {
        runnings.remove(pVm);
        sleepings.remove(pVm);
        locations.remove(pVm);
    }

    @Override
    public void setRunOn(VirtualMachine pVm, Node pNode) {
        forget(pVm);
        runnings.add(pVm);
        locations.put(pVm, pNode);
    }

    @Override
    public void setSleepOn(VirtualMachine pVm, Node pNode) {
        forget(pVm);
        sleepings.add(pVm);
        locations.put(pVm, pNode);
    }

    @Override
    public void addWaiting(VirtualMachine pVm) {
        // A waiting virtual machine is neither running nor sleeping, and has no node.
        forget(pVm);
    }

    @Override
    public Node getLocation(VirtualMachine pVm) {
        return locations.get(pVm);
    }

    @Override
    public ManagedElementSet<VirtualMachine> getRunnings() {
        return runnings;
    }

    @Override
    public ManagedElementSet<VirtualMachine> getSleepings() {
        return sleepings;
    }

    @Override
    public ManagedElementSet<Node> getOnlines() {
        return onlines;
    }

    @Override
    public ManagedElementSet<Node> getOfflines() {
        return offlines;
    }
}
