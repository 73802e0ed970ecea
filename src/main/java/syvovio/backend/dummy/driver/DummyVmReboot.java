/*
 * Models a reboot of a running virtual machine. precondition() refuses any other state, and
 * model() changes no state and only sends a REBOOT notification for the vm. getActors() names the
 * vm and its current host.
 */
package syvovio.backend.dummy.driver;

import java.util.ArrayList;
import java.util.List;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;
import syvovio.notifications.ModelNotification;

public class DummyVmReboot extends ActionAbstract {

	protected VirtualMachine vm;

	public DummyVmReboot(VirtualMachine pVm) {
		super(ActionType.REBOOT);
		vm = pVm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!vm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not reboot " + vm + ". Current state: '" + vm.getState() + "'.");
		}
	}

	/**
	 * Empty, so the action's only effect is the notification from model().
	 */
	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		// No state is set, so the vm stays running in the model.
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.REBOOT, vm);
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
		return "reboot> " + vm + " on " + vm.getPhysicalMachine();
	}

}
