/*
 * Moves a physical machine from suspended back to running in the model. precondition() refuses any
 * other current state. model() sets the state to running and sends STATE_CHANGED with the new
 * state as user data, and getActors() reports the machine alone.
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

public class DummyMachineResume extends ActionAbstract {

	protected PhysicalMachine pm;

	public DummyMachineResume(PhysicalMachine pPm) {
		super(ActionType.RUNNING_PM);
		pm = pPm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!pm.getState().equals(LifeCycleController.LifeCycleState.suspended)) {
			throw new ConfigurationException("Can not resume " + pm + ". Current state: '" + pm.getState() + "'.");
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
		pm.setState(LifeCycleController.LifeCycleState.running);
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, pm);
		// The user data is read back from the machine after setState, so listeners get the state
		// the model now holds.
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
		return "Resume> " + pm;
	}

}
