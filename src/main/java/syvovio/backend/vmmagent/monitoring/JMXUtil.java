package syvovio.backend.vmmagent.monitoring;

import java.lang.reflect.Proxy;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.NotificationEmitter;
import javax.management.ObjectName;

/**
 * Helpers that read the target of a JMX proxy and build new proxies on the same MBean through the
 * same connection.
 */
public class JMXUtil {

	/**
	 * Returns the object name of a JMX proxy.
	 * @param pProxy The JMX proxy to analyze.
	 * @return the object name
	 */
	public static ObjectName proxyToObjectName(Object pProxy) {
		// Throws IllegalArgumentException if pProxy is not a proxy instance, and
		// ClassCastException if its handler is not an MBeanServerInvocationHandler.
		MBeanServerInvocationHandler ih = (MBeanServerInvocationHandler)Proxy.getInvocationHandler(pProxy);
		return ih.getObjectName();
	}

	/**
	 * Converts the JMX proxy to a NotificationEmitter.
	 * @param pProxy The proxy
	 * @return  The NotificationEmitter.
	 */
	public static NotificationEmitter proxyToEmitter(Object pProxy) {
		MBeanServerInvocationHandler ih = (MBeanServerInvocationHandler)Proxy.getInvocationHandler(pProxy);
		MBeanServerConnection mbsc = ih.getMBeanServerConnection();
		ObjectName name = ih.getObjectName();
		// Cloneable declares no methods, so the returned proxy only offers the NotificationEmitter
		// methods, all forwarded to the same MBean.
		return (NotificationEmitter) JMX.newMXBeanProxy(mbsc, name, Cloneable.class, true );
	}

	/**
	 * Cast a JMX proxy into a JMX proxy of another class
	 * @param pProxy the original proxy
	 * @param pClass the new Class
	 * @return The new proxy
	 */
	public static <E> E castProxy(Object pProxy,Class<E> pClass) {
		MBeanServerInvocationHandler ih = (MBeanServerInvocationHandler)Proxy.getInvocationHandler(pProxy);
		MBeanServerConnection mbsc = ih.getMBeanServerConnection();
		ObjectName name = ih.getObjectName();
		// The true flag makes the proxy implement NotificationEmitter as well as pClass.
		return JMX.newMXBeanProxy(mbsc,name,pClass,true);
	}

}
