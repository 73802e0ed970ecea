/*
 * Runs a virtual machine's own command over SSH as a void action. precondition checks the VM first
 * and then its hosting physical machine, so a stopped VM is reported before its host is examined.
 * exec sends the VM's IP and command to SSHConnection, and model only prints them.
 */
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
 * An action to execute a command on a virtual machine.
 *
 */
public class VMExecute extends ActionAbstract {

	/**
	 * The vm.
	 */
	private VirtualMachine vm;

    /**
     * Constructor of the action.
     *
     * @param pVm The VM to execute the command on.
     */
	public VMExecute(VirtualMachine pVm) {
	    super(ActionType.VOID);
		vm = pVm;
	}

    @Override
    public void precondition() throws ConfigurationException {
        if (vm.getState() != LifeCycleController.LifeCycleState.running) {
            throw new ConfigurationException(vm + "is not in the state: "
                            + LifeCycleController.LifeCycleState.running);
        }
        PhysicalMachine host = vm.getPhysicalMachine();
        // A VM whose own state is running still fails here when its host is not running. The
        // message includes the host's actual state.
        if (host.getState() != LifeCycleController.LifeCycleState.running) {
            throw new ConfigurationException(
                    "Execute a command on the virtual machine "
                            + vm + " fails. The host is " + host
                            + "(" + host.getState() + ").");
        }
    }

	@Override
	protected void exec() throws ConfigurationException{
		// The VM's IP is the SSH target, either directly or through 'ssh <ip> <command>' on the
		// frontend. The command is read at execution time.
		SSHConnection connection = new SSHConnection(vm.getIp(), vm.getCommand());
		try {
            connection.execute();
        } catch (Exception e) {
            // Failures from the SSH run, including a non-zero exit status, are rethrown with their
            // message only.
            throw new ConfigurationException(e.getMessage());
        }

	}

    @Override
    public void model(){
        System.out.println(vm+": "+vm.getCommand());
    }

	@Override
	public List<GridElement> getActors() {
	    List<GridElement> actors = new ArrayList<GridElement>();
	    // The VM alone is listed as the actor, not its host.
	    actors.add(vm);
	    return actors;
	}

	@Override
    public String toString() {
		try {
			return vm + "=" + vm.getCommand();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "Error in VMExecute: "+vm;
	}

}
