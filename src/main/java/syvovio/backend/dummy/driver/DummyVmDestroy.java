/*
 * Turns a running virtual machine off in the model. precondition() refuses it unless the vm is
 * running. model() sets the vm to off and sends STATE_CHANGED with the new state, without
 * detaching the vm from its host, which getActors() and toString() still read through
 * getPhysicalMachine().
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

public class DummyVmDestroy extends ActionAbstract {

	protected VirtualMachine vm;

	public DummyVmDestroy(VirtualMachine pVm) {
		super(ActionType.OFF_VM);
		vm = pVm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!vm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not destroy " + vm + ". Current state: '" + vm.getState() + "'.");
		}
	}

	/**
	 * Empty, so the state change happens only in model().
	 */
	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		vm.setState(LifeCycleController.LifeCycleState.off);
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, vm);
		notif.setUserData(vm.getState());
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	public List<GridElement> getActors() {
		// The actors are the vm and its host, looked up at call time.
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(vm);
		actors.add(vm.getPhysicalMachine());
		return actors;
	}

	@Override
	public String toString() {
		return "Destroy> " + vm + " on " + vm.getPhysicalMachine();
	}

}
