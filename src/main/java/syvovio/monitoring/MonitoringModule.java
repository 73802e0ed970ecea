package syvovio.monitoring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.api.Machine;
import syvovio.api.MonitoringWrapper;
import syvovio.backend.dummy.driver.DummyVmStart;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;
import syvovio.executor.ActionAbstract.ActionType;

/**
 * Timer task that matches finished actions from the wrapper against registered ones. A match means
 * the same type and equals. run and the accessors synchronize on this instance, so the per-type
 * lists do not change during a pass.
 */
public class MonitoringModule extends TimerTask {

    private static final Logger logger = Logger.getLogger(MonitoringModule.class
            .getSimpleName());

    private MonitoringWrapper wrapper;

    private HashMap<ActionType, List<ActionAbstract>> receivedActions = new HashMap<ActionType, List<ActionAbstract>>();

    private List<ActionAbstract> notifications = new ArrayList<ActionAbstract>();

    private List<ActionAbstract> toDel = new ArrayList<ActionAbstract>();

    public MonitoringModule(MonitoringWrapper pWrapper) {
        // Every ActionType gets an empty list up front, so addAction and getReceivedActions(type)
        // never get null for a type.
        for (ActionType at : ActionType.values()) {
            receivedActions.put(at, new ArrayList<ActionAbstract>());
        }
        wrapper = pWrapper;
    }

    /**
     * Add a new action
     * 
     * @param pAa
     *            - The action to add
     */
    public synchronized void addAction(ActionAbstract pAa) {
        logger.info("Receive action: " + pAa);
        receivedActions.get(pAa.getType()).add(pAa);
    }

    /**
     * All current known pending actions
     * 
     * @return all current pending actions
     */
    public synchronized Set<ActionAbstract> getReceivedActions() {
        // The per-type lists are merged into a new set, so an action that is equal to one in
        // another list appears once.
        Set<ActionAbstract> allActions = new HashSet<ActionAbstract>();
        for (ActionType at : ActionType.values()) {
            allActions.addAll(receivedActions.get(at));
        }
        return allActions;
    }

    /**
     * All current known pending actions of a specific type
     * 
     * @param pType
     *            - the type of the action
     * @return all pending actions of the requested type
     */
    public synchronized List<ActionAbstract> getReceivedActions(ActionType pType) {
        // Returns the list stored in the map, not a copy, so changes made by the caller change the
        // pending actions.
        return receivedActions.get(pType);
    }

    /**
     * Remove the actions marked for deletion
     * 
     * @throws ConfigurationException
     *             - cannot remove actions
     */
    private void removeActions() throws ConfigurationException {
        // Runs inside run's lock, after the matching loop. Removing from these lists while run
        // iterates them would throw ConcurrentModificationException.
        for (ActionAbstract aa : toDel) {
            receivedActions.get(aa.getType()).remove(aa);
            // If the finished action is an execution action, then validate it in the
            // ActionExecutor
            AllFactories.getActionExecutor().validateAction(aa);
        }
        logger.info("Remove actions: " + toDel);
    }

    /**
     * Add a machine to listen
     * @param pMachine the machine to listen
     */
    public void addMachineListener(Machine pMachine) {
        wrapper.addMachineListener(pMachine);
    }

    @Override
    public synchronized void run() {
        try {
            // Reset at the start of each pass, so only actions matched in this pass are removed
            // and validated.
            toDel.clear();
            // The monitoring thread returns each time a set of tasks
            // that terminate between the two last executions
            notifications.addAll(wrapper.getNotifications());
            if (!notifications.isEmpty()) {
                logger.info("Get the notifications: " + notifications);

                for (ActionAbstract notif : notifications) {
                    wrapper.removeNotification(notif);
                    boolean unexpected = true;
                    boolean remain = true;
                    // One notification may match several registered actions of its type. Each
                    // match is modelled and marked for deletion.
                    for (ActionAbstract rec : receivedActions.get(notif.getType())) {
                        if (notif.equals(rec)) {
                            // For a start, actor 1 is the target. If the notification reports a
                            // different target, the notification is modelled instead of the
                            // registered action, and remain=false skips rec.model().
                            if (notif instanceof DummyVmStart) {
                                if (!notif.getActors().get(1).equals(rec
                                        .getActors().get(1))) {

                                    // The target of the migrate/start has changed!!!
                                    logger
                                            .info("The target ("
                                                    + rec.getActors().get(1)
                                                    + ") of "
                                                    + rec.getActors().get(0)
                                                    + " start is wrong. Fix action with the new target "
                                                    + notif.getActors().get(1));
                                    notif.model();

                                    logger.info("Nofication for the action " + rec
                                            + " fix by " + notif);
                                    System.out.println("ACTION*> " + notif);

                                    remain = false;
                                }
                            }
                            // CASE 1: the notification is expected
                            if (remain) {
                                rec.model();

                                logger.info("Nofication for the action " + rec);
                                System.out.println("ACTION> " + rec);
                            }
                            // Reset so the next matching entry in the list is modelled normally.
                            remain = true;
                            unexpected = false;

                            // Set the action to delete
                            toDel.add(rec);
                        }
                    }
                    // CASE 2: the notification is not expected
                    if (unexpected) {
                        // Unexpected notification - delete it
                        wrapper.removeNotification(notif);
                        notif.model();

                        logger.info("Unexpected notification " + notif);
                        System.out.println("NOTIFICATION> " + notif);
                    }
                }
                // Cleared before removeActions, so a ConfigurationException there does not replay
                // these notifications on the next pass.
                notifications.clear();
                removeActions();
            }
        } catch (ConfigurationException e) {
            // The exception is caught, so run returns normally and the timer keeps the task
            // scheduled.
            System.out.println(e);
        }
    }

}
