package syvovio.backend.vmmagent.monitoring;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.exception.MonitoringException;

/**
 * The factory to get proxy on Physical machine and Virtual
 * machine MBeans.
 *
 */
public class VMMAgentFactory {

	/** The jmx connection **/
	private MBeanServerConnection server;

	/** The Physical Machines, with the name as key and HostMBean as value **/
	private Map<String,HostMXBean> vmmAgentPhysicalMachine = new HashMap<String,HostMXBean>();

	/** The Virtual Machines, with the name as key and VirtualMachine MBean as value **/
	private	Map<String,VirtualMachineMXBean> vmmAgentVirtualMachine = new HashMap<String,VirtualMachineMXBean>();

  	/**
   	* Add a VMMAgent machine.
   	* @param pName The name used like key
   	* @param pPm The Physical Machine to add
   	**/
	public void addVMMAgentMachine(String pName, HostMXBean pPm) {
		// A later call with the same name replaces the earlier host. Hosts and VMs are kept in
		// separate maps, so one name can be used by both.
		vmmAgentPhysicalMachine.put(pName,pPm);
	}

  	/** 
  	* Add a VMMAgent machine.
  	* @param pName The name used like key
  	* @param pVm The Virtual Machine to add
  	**/
  	public void addVMMAgentMachine(String pName, VirtualMachineMXBean pVm) {
  		vmmAgentVirtualMachine.put(pName,pVm);
  	}

  	/**
  	* Get a Physical Machine.
  	* @param pName The name of the machine
  	* @return the Physical Machine
   	**/
  	public HostMXBean getVMMAgentPhysicalMachine(String pName) {
  		return vmmAgentPhysicalMachine.get(pName);
  	}

  	/**
  	* Get a Virtual Machine.
  	* @param pName The name of the machine
  	* @return the Virtual Machine
   	**/
  	public VirtualMachineMXBean getVMMAgentVirtualMachine(String pName) {
  		return vmmAgentVirtualMachine.get(pName);
  	}

	/**
   	* Get all the Physical Machines.
   	* @return all the Physical Machines
  	**/
  	public Set<HostMXBean> getVMMAgentPhysicalMachines() {
  		// Returns a copy, so changes to the set do not reach the factory.
  		return new HashSet<HostMXBean>(vmmAgentPhysicalMachine.values());
  	}

	/**
	* Get all the Virtual Machines.
	* @return all the Virtual Machines
	**/
  	public Set<VirtualMachineMXBean> getVMMAgentVirtualMachines() {
  		return new HashSet<VirtualMachineMXBean>(vmmAgentVirtualMachine.values());
  	}

	/**
	* Test if a machine exists.
	* @param pName The name of the machine
	* @return true if the machine with the pName name exists
	**/
	public boolean existVMMAgentMachine(String pName) {
		// True if the name is known as either a VM or a host.
		return (vmmAgentVirtualMachine.containsKey(pName)||vmmAgentPhysicalMachine.containsKey(pName));
	}

	/**
   	* Connect the VMMAgentFactory to the management host.
   	* @throws MonitoringException if the connection fails
   	* @throws IOException if the service URL is malformed
   	**/
  	public void connect() throws MonitoringException, IOException {
		String hostname = AllFactories.getProperties().getRequiredProperty("monitoring.host");
		String port = AllFactories.getProperties().getRequiredProperty("monitoring.port");
		JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + hostname + ":" +port+"/server");
		JMXConnector jmxc = null;
		try {
			// Any connection failure is reported as a MonitoringException that names only the host
			// and the port.
			jmxc = JMXConnectorFactory.connect(url, null);
		} catch (Exception e) {
			throw new MonitoringException("Error when connecting to the VMMAgent, host: " + hostname + ", port: " + port);
		}
		// get() uses this connection, so connect() has to succeed before get() is called.
		server = jmxc.getMBeanServerConnection();
	}

	/**
	* Get the proxy on the VMMAgent.
	* @param <T> The type of the interface
	* @param pUrl the object name pattern of the MBean
	* @param pClass The interface of the previous argument
	* @return the proxy on the VMMAgent, or null if no MBean matches
	* @throws Exception 
	**/
	public <T> T get(String pUrl,Class<T> pClass) throws Exception {
		// pUrl may be a pattern. When several names match, the one used depends on the set's
		// iteration order.
		Set<ObjectName> s = server.queryNames(new ObjectName(pUrl), null);
		if(s.isEmpty())
			return null;
		ObjectName domainObjectName = s.toArray(new ObjectName[0])[0];
		// This proxy does not implement NotificationEmitter. Its handler is an
		// MBeanServerInvocationHandler, so JMXUtil can turn it into an emitter.
		return JMX.newMXBeanProxy(server,domainObjectName,pClass);
	}
}
