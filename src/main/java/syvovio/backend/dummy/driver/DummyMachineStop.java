/*
 * Powers a running physical machine off in the model. precondition() refuses it unless the machine
 * is running. model() sets the state to off and sends STATE_CHANGED with that state as user data.
 * The vms under the machine are not touched here.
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

public class DummyMachineStop extends ActionAbstract {

	protected PhysicalMachine pm;

	public DummyMachineStop(PhysicalMachine pPm) {
		super(ActionType.OFF_PM);
		pm = pPm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!pm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not stop " + pm + ". Current state: '" + pm.getState() + "'.");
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
		pm.setState(LifeCycleController.LifeCycleState.off);
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, pm);
		// The user data is the state read back after setState, so it is off.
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
		return "Stop> " + pm;
	}

}
