/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

public class DefaultVirtualMachine extends VirtualMachine {
    public DefaultVirtualMachine(String pName, int pNbCPUs, int pCpu, int pMemory) {
        super(pName, pNbCPUs, pCpu, pMemory);
    }
}
