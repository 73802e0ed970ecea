/*
 * Named VM size, memory and virtual CPU count, that PhysicalMachineImpl.createVm reads when a VM
 * is made from a template name.
 */
package syvovio.factory;

public class VmTemplate {
    private int memory;
    private int vcpu;
    private String name;
    public VmTemplate(String pName){
        this.name = pName;
        // Defaults when only a name is given: memory 400 and one vCPU.
        memory = 400;
        vcpu = 1;
    }

    public VmTemplate(String pName,int pMem,int pCpu){
        this.name = pName;
        this.memory = pMem;
        this.vcpu = pCpu;
    }

    public void setVcpu(int pVcpu){
        this.vcpu = pVcpu;
    }

    public void setMemory(int pMem){
        this.memory = pMem;
    }

    public int getVcpu(){
        return vcpu;
    }

    public int getMemory(){
        return memory;
    }

    public String getName(){
        return name;
    }
}
