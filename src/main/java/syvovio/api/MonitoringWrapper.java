package syvovio.api;

import java.util.Set;

import syvovio.executor.ActionAbstract;

/**
 * Notifications are a Set, so adding one equal to a stored notification is expected to return
 * false. add and remove report their outcome only through the boolean.
 */
public interface MonitoringWrapper {
	/**
	 * Add an host to monitoring
	 * @param pHost Physical to be monitored
	 * TODO : ajouter le type de resource à monitorer
	 */
	public void addMachineListener(Machine pHost);
	/**
	 * Get list of all unsolved notifications.
	 * @return list of unsolved notifications
	 */
	public Set<ActionAbstract> getNotifications();

	/**
	 * Add new notification and analyze in order to solve problems (corresponding associate)
	 * 
	 * @param notif the new notification to be analyzed.
	 * @return true if a notification has been added, false otherwise
	 */

	public boolean addNotification(ActionAbstract notif);

	/**
	 * Remove one notification from the monitoring.
	 * 
	 * @param notif the notification to be removed
	 * @return true if a notification has been removed, false otherwise
	 */
	public boolean removeNotification(ActionAbstract notif);
}
