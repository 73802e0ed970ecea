/*
 * Models a reboot of a physical machine. precondition() allows it only while the machine is
 * running, and model() leaves the machine's state untouched and only sends a REBOOT notification
 * about it. getActors() names the machine as the only element the action involves.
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

public class DummyMachineReboot extends ActionAbstract {

	protected PhysicalMachine pm;

	public DummyMachineReboot(PhysicalMachine pPm) {
		super(ActionType.REBOOT);
		pm = pPm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!pm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not reboot " + pm + ". Current state: '" + pm.getState() + "'.");
		}
	}

	/**
	 * Empty, so the action's whole effect is the notification sent by model().
	 */
	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.REBOOT, pm);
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
		return "Reboot> " + pm;
	}

}
