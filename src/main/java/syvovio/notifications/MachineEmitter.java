/*
 * Empty JMX notification broadcaster subclass; all behaviour comes from
 * NotificationBroadcasterSupport.
 */
package syvovio.notifications;

import javax.management.NotificationBroadcasterSupport;

public class MachineEmitter extends NotificationBroadcasterSupport {

}
