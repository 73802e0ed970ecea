/*
 * Host machine that owns a set of virtual machines, links each one back to itself and queues
 * driver scripts for its own start and for creating new VMs. A VM is accepted only if its type
 * equals the factory's last logical type, and this host's own type must equal the last physical
 * type. CPU and memory consumption are not stored: they are summed on every call from the VMs that
 * are currently running. createVm expands a name pattern through the ANTLR NameLexer and
 * NameCompletionParser and queues one creation script per resulting name.
 */
package syvovio.factory;

import java.util.HashSet;
import java.util.Set;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ActionErrorException;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;
import syvovio.language.parser.NameCompletionParser;
import syvovio.language.parser.NameLexer;

public class PhysicalMachineImpl extends MachineAbstract implements PhysicalMachine {
    /**
     * Hosted VMs; a HashSet, so adding one already present returns false.
     */
    private Set<VirtualMachine> lowerElements;

    public PhysicalMachineImpl(String pName, String pTy) throws PropertyException {
        super(pName, pTy);
        lowerElements = new HashSet<VirtualMachine>();
        setState(LifeCycleController.LifeCycleState.off);
    }


    @Override
    public boolean addLowerElement(GridElement pGe) throws ConfigurationException {
        // Elements that are not VirtualMachines are ignored and give false rather than an
        // exception.
        if (pGe instanceof VirtualMachine){
            return addLowerElement((VirtualMachine)pGe);
        }
        return false;
    }

    @Override
    public boolean addLowerElement(VirtualMachine pVm) throws ConfigurationException {
        if (!pVm.getType().equals(AllFactories.getFactory().getLastLogicalType())){
            throw new ConfigurationException(this+": can not add the "+pVm+" (Required type: "+AllFactories.getFactory().getLastLogicalType()+").");
        }
        // Linking comes before the set add, so if the VM already has a host, setPhysicalMachine
        // throws and this set is left unchanged.
        pVm.setPhysicalMachine(this);
        return lowerElements.add(pVm);
    }

    @Override
    public boolean removeLowerElement(VirtualMachine pVm) {
        // Detaches the VM even if it is not in this set; the return value only tells whether the
        // set held it.
        pVm.removePhysicalMachine();
        return lowerElements.remove(pVm);
    }

    @Override
    public void start() throws ActionErrorException {
        AllFactories.getActionExecutor().addScript(AllFactories.getDriver().start(this));
    }

    @Override
    public void createVm(String pName, String pTemplate) throws ActionErrorException {
        // Fills memory and vCPU count from the named template; an unknown name is reported as an
        // ActionErrorException.
        VmTemplate template = AllFactories.getFactory().getVmTemplate(pTemplate);
        if (template==null){
            throw new ActionErrorException(this+": the template '"+pTemplate+"' does not exist.");
        }
        createVm(pName,pTemplate,template.getMemory(),template.getVcpu());
    }


    @Override
    public void createVm(String pName, String pTemplate, int pMem, int pVcpu) throws ActionErrorException {
        // The name may be a pattern expanding to several machine names
        CharStream cs = new ANTLRStringStream(pName);
        NameLexer lexer = new NameLexer(cs);
        try {
            NameCompletionParser parser = new NameCompletionParser(new CommonTokenStream(lexer));
            // For example a plain name yields a one-name set and therefore one script; parser
            // errors are wrapped in ActionErrorException.
            Set<String> names = parser.expression();
            for (String n : names){
                // Only scripts are queued; no VirtualMachine object is created or added to
                // lowerElements here.
                AllFactories.getActionExecutor().addScript(AllFactories.getDriver().createVM(this,n,pTemplate,pMem,pVcpu));
            }
        } catch (RecognitionException e) {
            throw new ActionErrorException(e);
        }
    }

    @Override
    public void setType(String pTy) throws PropertyException{
        String physical = AllFactories.getFactory().getLastPhysicalType();
        if (!pTy.equals(physical)){
            throw new PropertyException("Wrong type '"+pTy+"' for PhysicalMachine (required type: '"+physical+"').");
        }
        this.type = pTy;
    }

    @Override
    public Set<VirtualMachine> getLowerElements() {
        // Returns the live set, so changes a caller makes bypass the type check and the VM
        // back-links.
        return lowerElements;
    }

    @Override
    public int getMemoryCons() {
        int memCons = 0;
        for(VirtualMachine v : lowerElements)
        {
            // Adds each running VM's allocated memory (getMemory), not its mem_cons; e.g. VMs of
            // 512 running and 1024 off give 512.
            if(v.isRunning())
                memCons += v.getMemory();
        }
        return memCons;
    }

    @Override
    public void setMemoryCons(String pMemory) {
        // The argument is ignored; only a message is printed.
        System.out.println("The memory consumption for '"+type+"' is computed from '"+AllFactories.getFactory().getLastLogicalType()+"' memory consumption.");
    }

    @Override
    public int getCpuCons() {
        int cpuCons = 0;
        for(VirtualMachine v : lowerElements)
        {
            // Adds each running VM's cpu_cons; VMs that are not running add nothing.
            if(v.isRunning())
                cpuCons += v.getCpuCons();
        }
        return cpuCons;
    }

    @Override
    public void setCpuCons(String pCpu) throws ConfigurationException {
        System.out.println("The cpu consumption for '"+type+"' is computed from '"+AllFactories.getFactory().getLastLogicalType()+"' cpu consumption.");
    }
}
