/*
 * Runs a physical machine's own command over SSH as a void action. precondition requires the
 * machine to be running, exec hands its IP and command to SSHConnection, and model only prints a
 * line without touching the machine.
 */
package syvovio.backend.bash;

import java.util.ArrayList;
import java.util.List;

import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;

/**
 * An action to execute a command on a physical machine.
 *
 */
public class PMExecute extends ActionAbstract {

    /**
     * The PM.
     */
    private PhysicalMachine pm;

    /**
     * Constructor of the action.
     *
     * @param pPm
     *            The Physical machine to execute the command.
     */
    public PMExecute(PhysicalMachine pPm) {
        super(ActionType.VOID);
        pm = pPm;

    }

    @Override
    protected void exec() throws ConfigurationException {
        // The command is read from the machine when exec runs, not when the action is built.
        // SSHConnection then targets this IP directly, or sends 'ssh <ip> <command>' through the
        // configured frontend unless that frontend is 'none'.
        SSHConnection connection = new SSHConnection(pm.getIp(), pm
                .getCommand());
        try {
            connection.execute();
        } catch (Exception e) {
            // A non-zero exit status, a missing command or an SSH error all end up here, and only
            // the message survives.
            throw new ConfigurationException(e.getMessage());
        }
    }

    @Override
    public List<GridElement> getActors() {
        // Each call builds a new list holding just this machine.
        List<GridElement> actors = new ArrayList<GridElement>();
        actors.add(pm);
        return actors;
    }

    @Override
    public String toString() {
        try {
            return "PMExecute(" + pm.getName() + "=" + pm.getCommand() + ")";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "Error in PMExecute: " + pm;
    }

    @Override
    public void precondition() throws ConfigurationException {
        // equals is called on the state, so a null state throws NullPointerException instead of
        // ConfigurationException.
        if (!pm.getState().equals(LifeCycleController.LifeCycleState.running)) {
            throw new ConfigurationException("Can not execute command on '" + pm + "'.");
        }
    }

    @Override
    public void model() throws ConfigurationException {
        // Dry-run counterpart of exec: it prints only.
        System.out.println(pm + ": execute command.");
    }
}
