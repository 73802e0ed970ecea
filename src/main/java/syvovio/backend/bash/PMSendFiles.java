package syvovio.backend.bash;

import java.util.ArrayList;
import java.util.List;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;

/**
 * An action to send files to a physical machine.
 *
 */
public class PMSendFiles extends ActionAbstract {

    /**
     * The PM.
     */
    private PhysicalMachine pm;

    /**
     * The command to execute.
     */
    private String cmd;

    /**
     * The default constructor to execute a command.
     *
     * @param pPm
     *            The physical machine
     * @param pFiles
     *            files to send
     * @param pPath
     *            where to place files
     */
    public PMSendFiles(PhysicalMachine pPm, String pFiles, String pPath) {
        super(ActionType.VOID);
        pm = pPm;
        cmd = "scp -r " + pFiles + " "
                + AllFactories.getProperties().getRequiredProperty(
                        SSHConnection.LOGGIN) + "@" + pm.getIp() + ":" + pPath;
    }

    @Override
    protected void exec() throws ConfigurationException {
        try {
            // Runtime.exec(String) splits cmd on whitespace without a shell and waits for scp.
            // Its error output is read to the end, then a non-zero exit fails the action.
            Process p = Runtime.getRuntime().exec(cmd);
            String err = new String(p.getErrorStream().readAllBytes());
            if (p.waitFor() != 0) {
                throw new ConfigurationException("'" + cmd + "' failed: " + err);
            }
        } catch (Exception e) {
            throw new ConfigurationException(e.getMessage());
        }
    }

    @Override
    public void model() {
        System.out.println(cmd);
    }

    @Override
    public List<GridElement> getActors() {
        List<GridElement> actors = new ArrayList<GridElement>();
        actors.add(pm);
        return actors;
    }

    @Override
    public String toString() {
        try {
            return pm.getName() + "=" + cmd;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "Error in PMSendFiles: " + pm;
    }

    @Override
    public void precondition() throws ConfigurationException {
        // Files are sent only while the PM is running.
        if (pm.getState() != LifeCycleController.LifeCycleState.running) {
            throw new ConfigurationException("Physical machine "
                    + pm + "is not in the state: "
                            + LifeCycleController.LifeCycleState.running);
        }
    }
}
