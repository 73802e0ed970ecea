/*
 * Moves a suspended virtual machine back to running in the model. precondition() refuses the
 * action unless the vm is suspended and its current host has room for the vm's memory and cpu.
 * model() then sets the vm to running and sends STATE_CHANGED with the new state.
 */
package syvovio.backend.dummy.driver;

import java.util.ArrayList;
import java.util.List;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;
import syvovio.notifications.ModelNotification;

public class DummyVmResume extends ActionAbstract {

	protected VirtualMachine vm;

	public DummyVmResume(VirtualMachine pVm) {
		super(ActionType.RUNNING_VM);
		vm = pVm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!vm.getState().equals(LifeCycleController.LifeCycleState.suspended)) {
			throw new ConfigurationException("Can not resume " + vm + ". Current state: '" + vm.getState() + "'.");
		}
		// The room checks use the vm's own host, because a resume does not move the vm.
		PhysicalMachine pm = vm.getPhysicalMachine();
		// Memory may be filled exactly: 4096 total, 2048 used and a 2048 vm leaves 0 and passes.
		if (pm.getMemory() - pm.getMemoryCons() - vm.getMemory() < 0) {
			throw new ConfigurationException("Can not resume " + vm + ". Not enought memory (requirement: " + vm.getMemory() + ").");
		}
		// The cpu test is strict: 4 cores of 100 with 350 used and a vm using 50 leaves 0 and is
		// refused, so some cpu must remain free.
		if (pm.getCpu() * pm.getCpuNumber() - pm.getCpuCons() - vm.getCpuCons() <= 0) {
			throw new ConfigurationException("Can not resume " + vm + ". Not enought cpu (requirement: " + vm.getCpuCons() + ").");
		}
	}

	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		// The user data below is read after this call, so it carries running.
		vm.setState(LifeCycleController.LifeCycleState.running);
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, vm);
		notif.setUserData(vm.getState());
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	public List<GridElement> getActors() {
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(vm);
		actors.add(vm.getPhysicalMachine());
		return actors;
	}

	@Override
	public String toString() {
		return "Resume> " + vm + " on " + vm.getPhysicalMachine();
	}

}
