/*
 * Builds JMX notifications whose type string is an enum constant name and whose sequence number
 * comes from a class-wide counter.
 */
package syvovio.notifications;

import javax.management.Notification;

public class ModelNotification extends Notification {

	private static final long serialVersionUID = 2190902700811311088L;
	
	public static enum notifType {
		STATE_CHANGED, CREATING_VM, MIGRATING_VM, ADDED_VM, 
		REMOVE_ELEM, ADD_ELEM, REBOOT;
	};
	
	private static long nbNotification = 0;
	
	public ModelNotification(notifType pType, Object pSource) {
		// Post-increment of the static counter gives the first notification sequence number 0, the
		// next 1, and so on.
		super(pType.toString(), pSource, nbNotification++); 
	}

}
