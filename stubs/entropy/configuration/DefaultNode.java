/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

public class DefaultNode extends Node {
    public DefaultNode(String pName, int pNbCPUs, int pCpuCapacity, int pMemoryCapacity) {
        super(pName, pNbCPUs, pCpuCapacity, pMemoryCapacity);
    }
}
