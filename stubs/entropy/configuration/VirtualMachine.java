/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

/** A virtual machine: CPUs, CPU, memory and the CPU demand the placement uses. */
public class VirtualMachine {
    private final String name;
    private final int nbCPUs;
    private final int cpu;
    private final int memory;
    private int cpuDemand;

    public VirtualMachine(String pName, int pNbCPUs, int pCpu, int pMemory) {
        name = pName;
        nbCPUs = pNbCPUs;
        cpu = pCpu;
        memory = pMemory;
        cpuDemand = pCpu;
    }

    public void setCPUDemand(int pDemand) {
        cpuDemand = pDemand;
    }

    public int getCPUDemand() {
        return cpuDemand;
    }

    public int getMemoryConsumption() {
        return memory;
    }

    @Override
    public String toString() {
        return name + "(" + nbCPUs + " cpu, " + cpu + ", " + memory + ")";
    }
}
