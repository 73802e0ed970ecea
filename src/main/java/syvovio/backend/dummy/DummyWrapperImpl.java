/*
 * Stubs monitoring for tests. Notifications are whatever the action executor is currently running,
 * so add and remove report true without storing anything, and machine listeners are ignored.
 */
package syvovio.backend.dummy;

import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.Machine;
import syvovio.api.MonitoringWrapper;
import syvovio.executor.ActionAbstract;

/**
 * Defines the operations to aggregate monitoring information on the different
 * entities.
 *
 */
public class DummyWrapperImpl implements MonitoringWrapper {

    @Override
    public Set<ActionAbstract> getNotifications() {
        // Reads the executor's live set on each call.
        return AllFactories.getActionExecutor().getExecutingActions();
    }

    @Override
    public boolean addNotification(ActionAbstract pAa) {
        return true;
    }

    @Override
    public boolean removeNotification(ActionAbstract pAa) {
        return true;
    }

    @Override
    public void addMachineListener(Machine pMachine) {
    }

}
