package syvovio.backend.bash;

import java.util.ArrayList;
import java.util.List;

import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;

/**
 *
 * Configuration used to send files
 *
 */
public class VMSendFiles extends ActionAbstract {

	/**
	 * The vm.
	 */
	private VirtualMachine vm;

	/**
	 * The command to execute.
	 */
	private String cmd;

    /**
     * Constructor of the action.
     *
     * @param pVm
     *            The VM to move files.
     * @param pFile
     *            The file to move.
     * @param pPath
     *            to place files
     */
    public VMSendFiles(VirtualMachine pVm, String pFile, String pPath)  {
        super(ActionType.VOID);
		vm = pVm;
		cmd = "scp -r " + pFile + " " + vm.getIp() + ":" + pPath;
	}

    @Override
    public void precondition() throws ConfigurationException {
        // Both the VM and its hosting PM must be running. The VM is checked first.
        if (vm.getState() != LifeCycleController.LifeCycleState.running) {
            throw new ConfigurationException(vm + "is not in the state: "
                            + LifeCycleController.LifeCycleState.running);
        }
        PhysicalMachine host = vm.getPhysicalMachine();
        if (host.getState() != LifeCycleController.LifeCycleState.running) {
            throw new ConfigurationException(
                    "Execute '" + cmd + "' " + vm
                            + " fails. The host is " + host + "("
                            + host.getState() + ").");
        }
    }

	@Override
	protected void exec() throws ConfigurationException {
		try {
            // This scp runs locally and goes straight to the VM's IP, never through the SSH
            // frontend. It waits for scp, and a non-zero exit fails the action with scp's error
            // output.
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
        // Modelling only prints the scp command line.
        System.out.println(cmd);
    }
	@Override
	public List<GridElement> getActors() {
	    List<GridElement> actors = new ArrayList<GridElement>();
	    actors.add(vm);
	    return actors;
	}

	@Override
    public String toString() {
		try {
			return vm + "=" + cmd;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "Error in VMSendFiles: " + vm;
	}

}
