/*
 * Suspends a running physical machine in the model. precondition() refuses any state other than
 * running. model() sets suspended and sends STATE_CHANGED with the new state, and getActors()
 * lists the machine alone. DummyMachineResume takes a machine back from this state.
 */
package syvovio.backend.dummy.driver;

import java.util.ArrayList;
import java.util.List;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;
import syvovio.notifications.ModelNotification;

public class DummyMachineSuspend extends ActionAbstract {

	protected PhysicalMachine pm;

	public DummyMachineSuspend(PhysicalMachine pPm) {
		super(ActionType.SUSPEND);
		pm = pPm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!pm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not suspend " + pm + ". Current state: '" + pm.getState() + "'.");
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
		pm.setState(LifeCycleController.LifeCycleState.suspended);
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, pm);
		// The user data is read back after setState, so listeners receive suspended.
		notif.setUserData(pm.getState());
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	public List<GridElement> getActors() {
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(pm);
		return actors;
	}

	@Override
	public String toString() {
		return "Suspend> " + pm;
	}

}
