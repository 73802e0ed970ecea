/*
 * Guest machine that is attached to at most one host held in pm, enforces the factory's last
 * logical type and queues driver scripts for start, migrate and destroy. Attaching moves the state
 * from uninitialized to off, and removePhysicalMachine moves it back. Unlike the host, it stores
 * its own cpu_cons and mem_cons values. The observed-state callbacks only take effect while a host
 * is attached.
 */
package syvovio.factory;

import java.util.HashSet;
import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ActionErrorException;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;

public class VirtualMachineImpl extends MachineAbstract implements VirtualMachine
{
    /**
     * Host this VM is attached to; null while unattached.
     */
    private PhysicalMachine pm;

    public VirtualMachineImpl(String pName, String pTy) throws PropertyException
    {
        super(pName, pTy);
        setState(LifeCycleController.LifeCycleState.uninitialized);
    }

    @Override
    public void setFile(String pFile) {
        try {
            setProperty("file",pFile);
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setType(String pTy) throws PropertyException{
        String logical = AllFactories.getFactory().getLastLogicalType();
        if (!pTy.equals(logical)){
            throw new PropertyException("Wrong type '"+pTy+"' (Required type: '"+logical+"').");
        }
        this.type = pTy;
    }

    @Override
    public boolean addLowerElement(GridElement pGe) throws ConfigurationException {
        // Always throws: a VM takes no lower elements, and attaching goes through the host side.
        throw new ConfigurationException("Bug(Forbidden access): use 'setPhysicalMachine()' of a '"+AllFactories.getFactory().getLastPhysicalType()+"'.");
    }

    @Override
    public Set<? extends GridElement> getLowerElements() {
        // A fresh set holding the host, or empty if unattached, so changing it does not affect pm.
        Set<PhysicalMachine> mypm = new HashSet<PhysicalMachine>();
        if (pm!=null)
            mypm.add(pm);
        return mypm;
    }

    @Override
    public boolean removeLowerElement(GridElement pGe) {
        if (pm==null){
            return false;
        }
        // Ignores the argument and clears pm without touching the state or the host's own set,
        // unlike removePhysicalMachine.
        pm = null;
        return true;
    }

    @Override
    public PhysicalMachine removePhysicalMachine() {
        // Returns the previous host, which may be null, and resets the state to uninitialized in
        // either case.
        PhysicalMachine host = this.pm;
        this.pm = null;
        setState(LifeCycleController.LifeCycleState.uninitialized);
        return host;
    }

    @Override
    public void setPhysicalMachine(PhysicalMachine pPm) throws ConfigurationException {
        // A second host is refused until removePhysicalMachine clears pm; passing null while
        // unattached leaves state unchanged.
        if (pm!=null){
            throw new ConfigurationException(this+" already belongs in "+pm);
        }
        this.pm = pPm;
        if (pm!=null){
            // Once attached to a host, the machine starts out off
            setState(LifeCycleController.LifeCycleState.off);
        }
    }

    @Override
    public String getFile() {
        return getProperty("file");
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public PhysicalMachine getPhysicalMachine() {
        return pm;
    }

    @Override
    public void migrate(PhysicalMachine pPm) throws ActionErrorException {
        // Queues the migration only; pm keeps the old host until it is relinked.
        AllFactories.getActionExecutor().addScript(AllFactories.getDriver().migrate(this, pPm));
    }

    @Override
    public void start() throws ActionErrorException {
        // Passes the current host, which is null when the VM is unattached.
        AllFactories.getActionExecutor().addScript(AllFactories.getDriver().start(this, pm));
    }

    @Override
    public void destroy() throws ActionErrorException {
        AllFactories.getActionExecutor().addScript(AllFactories.getDriver().destroy(this));
    }

    @Override
    public int getCpuCons() {
        return Integer.parseInt(getProperty("cpu_cons"));
    }

    @Override
    public int getMemoryCons() {
        return Integer.parseInt(getProperty("mem_cons"));
    }

    @Override
    public void setCpuCons(String pCpu) throws ConfigurationException {
        try {
            // Stored truncated, e.g. "37.5" becomes "37", so getCpuCons can parse it.
            setProperty("cpu_cons",formatToInt(pCpu));
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMemoryCons(String pMem)
    {
        try {
            setProperty("mem_cons", formatToInt(pMem));
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void alreadyRun() {
        // alreadyRun, alreadySuspend and crash are ignored while unattached, so an unattached VM
        // keeps its uninitialized state; lost is inherited and always applies.
        if(pm != null)
            properties.put("state", LifeCycleController.LifeCycleState.running.toString());
    }
    @Override
    public void alreadySuspend() {
        if(pm != null)
            properties.put("state",LifeCycleController.LifeCycleState.suspended.toString());
    }
    @Override
    public void crash() {
        if(pm != null)
            properties.put("state",LifeCycleController.LifeCycleState.off.toString());
    }

}
