/*
 * Powers a physical machine on in the model, from off to running. precondition() refuses any state
 * other than off. model() sets running and sends STATE_CHANGED carrying the new state, and
 * getActors() lists only the machine.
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

public class DummyMachineStart extends ActionAbstract {

	protected PhysicalMachine pm;

	public DummyMachineStart(PhysicalMachine pPm) {
		super(ActionType.RUNNING_PM);
		pm = pPm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!pm.getState().equals(LifeCycleController.LifeCycleState.off)) {
			throw new ConfigurationException("Can not start " + pm + ". Current state: '" + pm.getState() + "'.");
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
		// The state is read after setState, so the notification carries running.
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
		return "Start> " + pm;
	}

}
