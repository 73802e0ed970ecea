/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

/** A host: CPU capacity and memory capacity (its number of CPUs is not used). */
public class Node {
    private final String name;
    private final int cpuCapacity;
    private final int memoryCapacity;

    public Node(String pName, int pNbCPUs, int pCpuCapacity, int pMemoryCapacity) {
        name = pName;
        cpuCapacity = pCpuCapacity;
        memoryCapacity = pMemoryCapacity;
    }

    public int getCPUCapacity() {
        return cpuCapacity;
    }

    public int getMemoryCapacity() {
        return memoryCapacity;
    }

    @Override
    public String toString() {
        return name;
    }
}
