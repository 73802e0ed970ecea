/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

/** Where each virtual machine is: running or sleeping on an online node, or waiting. */
public interface Configuration {
    void addOnline(Node pNode);

    void setRunOn(VirtualMachine pVm, Node pNode);

    void setSleepOn(VirtualMachine pVm, Node pNode);

    void addWaiting(VirtualMachine pVm);

    /** The node a running or sleeping virtual machine is on, or null. */
    Node getLocation(VirtualMachine pVm);

    ManagedElementSet<VirtualMachine> getRunnings();

    ManagedElementSet<VirtualMachine> getSleepings();

    ManagedElementSet<Node> getOnlines();

    ManagedElementSet<Node> getOfflines();
}
