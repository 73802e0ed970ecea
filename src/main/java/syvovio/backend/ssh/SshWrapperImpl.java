/*
 * Monitoring wrapper for the SSH backend that keeps no state of its own. The reported
 * notifications are simply the executor's currently executing actions, and adding, removing or
 * registering listeners changes nothing.
 */
package syvovio.backend.ssh;

import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.Machine;
import syvovio.api.MonitoringWrapper;
import syvovio.executor.ActionAbstract;

public class SshWrapperImpl implements MonitoringWrapper {

	@Override
	public Set<ActionAbstract> getNotifications() {
		return AllFactories.getActionExecutor().getExecutingActions();
	}	
	

	@Override
	public boolean addNotification(ActionAbstract pAa) {
		// Nothing to do
		return true;
	}

	@Override
	public boolean removeNotification(ActionAbstract pAa) {
		// Nothing to do
		return true;
	}

	@Override
	public void addMachineListener(Machine pMachine) {
		// Nothing to do
	}

}
