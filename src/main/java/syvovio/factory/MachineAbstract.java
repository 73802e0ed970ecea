/*
 * Shared base for physical and virtual machines that keeps every machine attribute as a string in
 * the inherited property map, parsing numbers when read and cutting decimals off when written.
 * Lifecycle actions such as stop, suspend, resume and reboot do not change state here: they ask
 * the AllFactories driver for a script that fits the machine's runtime type and queue it on the
 * action executor. State is recorded separately, by setState or by the callbacks alreadyRun, lost,
 * alreadySuspend and crash. Subclass constructors must set an initial state, because this
 * constructor sets none and getState compares the stored text.
 */
package syvovio.factory;

import syvovio.AllFactories;
import syvovio.api.LifeCycleController;
import syvovio.api.Machine;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ActionErrorException;
import syvovio.exception.PropertyException;

public abstract class MachineAbstract extends GridElementAbstract implements Machine{

    public MachineAbstract(String pName, String pTy) throws PropertyException {
        super(pName, pTy);
        // Numeric defaults are set so the int getters can parse them before any setter runs. A
        // PropertyException here is printed and swallowed, so construction still completes.
        try {
            setProperty("cpu","0");
            setProperty("cpu_nb","1");
            setProperty("cpu_cons","0");
            setProperty("mem","0");
            setProperty("mem_cons", "0");
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCpuArch() {
        return getProperty("cpu_arch");
    }

    @Override
    public int getCpu() {
        // Integer.parseInt throws NumberFormatException if the stored text is not a plain integer,
        // so writers should go through the setters, which pass it through formatToInt.
        return Integer.parseInt(getProperty("cpu"));
    }

    @Override
    public int getCpuNumber() {
        return Integer.parseInt(getProperty("cpu_nb"));
    }

    @Override
    public String getIp() {
        // ip, broadcast, mac, cmd and cpu_arch get no default in the constructor, so these getters
        // return whatever getProperty gives for an unset key.
        return getProperty("ip");
    }
    @Override
    public String getBroadcast()
    {
        return getProperty("broadcast");
    }

    @Override
    public String getMac() {
        return getProperty("mac");
    }

    @Override
    public int getMemory() {
        return Integer.parseInt(getProperty("mem"));
    }

    @Override
    public String getCommand() {
        return getProperty("cmd");
    }

    @Override
    public void setCpu(String pCpu) {
        try {
            // Truncates first, so "2.75" is stored as "2" and getCpu can parse it.
            setProperty("cpu",formatToInt(pCpu));
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCpuArch(String pArch) {
        try {
            setProperty("cpu_arch",pArch);
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCpuNumber(String pNb){
        try {
            setProperty("cpu_nb",formatToInt(pNb));
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIp(String pIp) throws PropertyException{
            setProperty("ip",pIp);
    }
    public void setBroadcast(String pBroad)
    {
        try {
            setProperty("broadcast", pBroad);
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMac(String pMac) throws PropertyException{
            setProperty("mac", pMac);
    }

    @Override
    public void setCommand(String pCmd) {
        try {
            setProperty("cmd",pCmd);
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMemory(String pMemory) {
        try {
            setProperty("mem",formatToInt(pMemory));
        } catch (PropertyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove the point and everything else for having an Integer in a String.
     * "200.00000" becomes "200"
     * "10.23456" becomes "10"
     * "1024" becomes "1024"
     * "10.5jlk" becomes "10"
     *
     * @param pStr The string to format
     * @return The formated String
     */
    protected String formatToInt(String pStr){
        // Only the first '.' counts and there is no rounding, so "10.9" gives "10" and "-3.7"
        // gives "-3".
        int id = pStr.indexOf('.');
        if (id!=-1)
            return (String)pStr.subSequence(0,id);
        return pStr;
    }

    @Override
    public LifeCycleController.LifeCycleState getState() {
        // Each known state's toString is compared in turn; any other stored text falls through to
        // unknown.
        String s = getProperty("state");

        if (s.equals(LifeCycleController.LifeCycleState.off.toString())) {
            return LifeCycleController.LifeCycleState.off;
        }
        if (s.equals(LifeCycleController.LifeCycleState.running.toString())) {
            return LifeCycleController.LifeCycleState.running;
        }
        if (s.equals(LifeCycleController.LifeCycleState.suspended.toString())) {
            return LifeCycleController.LifeCycleState.suspended;
        }
        if (s.equals(LifeCycleController.LifeCycleState.uninitialized.toString())) {
            return LifeCycleController.LifeCycleState.uninitialized;
        }
        if (s.equals(LifeCycleController.LifeCycleState.migrating.toString())) {
            return LifeCycleController.LifeCycleState.migrating;
        }

        return LifeCycleController.LifeCycleState.unknown;
    }

    @Override
    public void setState(LifeCycleController.LifeCycleState pState) {
        // Writes the property map directly rather than through setProperty, so no
        // PropertyException can arise.
        properties.put("state", pState.toString());
    }
    /**
     * alreadyRun, lost, alreadySuspend and crash record a state that has been observed and queue
     * no script; crash maps to off and lost maps to unknown.
     */
    @Override
    public void alreadyRun() {
        properties.put("state", LifeCycleController.LifeCycleState.running.toString());
    }
    @Override
    public void lost() {
        properties.put("state", LifeCycleController.LifeCycleState.unknown.toString());
    }
    @Override
    public void alreadySuspend() {
        properties.put("state",LifeCycleController.LifeCycleState.suspended.toString());
    }
    @Override
    public void crash() {
        properties.put("state",LifeCycleController.LifeCycleState.off.toString());
    }

    @Override
    public void stop() throws ActionErrorException {
        // Picks the driver overload by runtime type; any machine that is not a PhysicalMachine is
        // cast to VirtualMachine. The script is only queued, so the state property stays as it was
        // until something records the outcome.
        if (this instanceof PhysicalMachine)
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().stop((PhysicalMachine) this));
        else
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().stop((VirtualMachine) this));
    }
    @Override
    public void suspend() throws ActionErrorException {
        if (this instanceof PhysicalMachine)
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().suspend((PhysicalMachine) this));
        else
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().suspend((VirtualMachine) this));
    }
    @Override
    public void resume() throws ActionErrorException {
        if (this instanceof PhysicalMachine)
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().resume((PhysicalMachine) this));
        else
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().resume((VirtualMachine) this));
    }
    @Override
    public void reboot() throws ActionErrorException {
        if (this instanceof PhysicalMachine)
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().reboot((PhysicalMachine) this));
        else
            AllFactories.getActionExecutor().addScript(AllFactories.getDriver().reboot((VirtualMachine) this));
    }
    @Override
    public boolean isRunning()
    {
        // Depends on getState, so a state text that matches no known value counts as not running.
        return getState().equals(LifeCycleController.LifeCycleState.running);
    }

}
