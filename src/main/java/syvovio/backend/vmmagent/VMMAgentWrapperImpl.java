/*
 * Builds the grid model held by the shared ElementBuilder and brings it in line with a live VMM
 * Agent, then hands agent notifications and some executing actions to the monitoring layer. The
 * constructor connects through the agent factory and finds the root domain. With no .physical
 * file, it builds the physical hierarchy from the agent's domain tree; otherwise it parses the
 * stored description and deletes elements the agent no longer reports. It then refreshes host
 * resources and states, makes sure a chain of default monitoring elements exists, attaches each
 * resident VM to its host, and registers a JMX listener per machine. Pending notifications sit in
 * a set passed to VMMAgentNotification and are drained by getNotifications.
 */
package syvovio.backend.vmmagent;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.ConfigurationException;

import org.apache.log4j.Logger;
import org.ow2.jasmine.vmm.api.DomainMXBean;
import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.ServerPoolMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineImageMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController.LifeCycleState;
import syvovio.api.Machine;
import syvovio.api.MonitoringWrapper;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.vmmagent.monitoring.JMXUtil;
import syvovio.backend.vmmagent.monitoring.VMMAgentFactory;
import syvovio.backend.vmmagent.monitoring.VMMAgentNotification;
import syvovio.exception.MonitoringException;
import syvovio.executor.ActionAbstract;
import syvovio.executor.ActionAbstract.ActionType;
import syvovio.factory.ElementBuilder;
import syvovio.factory.VmTemplate;
import syvovio.monitoring.MonitoringModule;
import syvovio.parser.GridParser;

/**
 * The monitoring wrapper for a VMM Agent server.
 * It provides an access to the domains, the virtual and physical machines.
 * <p>
 * The creation of the object construct all the structure (domain and machine leaves).
 * If the description existed, it starts by parsing it against the real state.
 * Otherwise, it browses the real architecture.
 */
public class VMMAgentWrapperImpl implements MonitoringWrapper {
	/**
	 * Named after MonitoringModule, so these messages go to that module's log category.
	 */
	private static final Logger logger = Logger.getLogger(MonitoringModule.class.getSimpleName());
	/**
	 * The current domain of the root.
	 */
	private DomainMXBean rootDomain;
	/**
	 * The factory where the grid element are stored.
	 */
	private ElementBuilder factory;
	/**
	 * Taken from monitoring.grid with spaces removed; it is lowercased only after the root lookup,
	 * so the lookup uses the configured case and the description file name uses lower case.
	 */
	private String rootName;
	/**
	 * The file to store the physical parts of the description.
	 */
	private File physicalFile;
	
	/**
	 * Filled by VMMAgentNotification, which receives this set, and by addNotification; emptied on
	 * each getNotifications call.
	 */
	private Set<ActionAbstract> notifications = new HashSet<ActionAbstract>();
	private VMMAgentNotification agentNotification;
	/**
	 * Keeps the machine-name-to-agent-bean entries that addMachineListener reads, so a machine
	 * must be registered with addVMMAgentMachine before its listener is added.
	 */
	private VMMAgentFactory agentFactory;

	/**
	 * Connect to an agent and browse the whole infrastructure to get an image of the agent.
	 * 
	 * @throws MonitoringException if an error occurred.
	 */
	public VMMAgentWrapperImpl() throws MonitoringException {
		factory = AllFactories.getFactory();
		// Every pool met while walking the domains; both branches fill it and the host pass below
		// reads it.
		Set<ServerPoolMXBean> serverPools = new HashSet<ServerPoolMXBean>();
		// Reused as a worklist: fill it with all elements of a type, remove the names the agent
		// reports, then delete whatever is left.
		Map<String, GridElement> gridName = new HashMap<String, GridElement>();
		// Hosts collected for the VM pass near the end.
		Set<HostMXBean> agentHosts = new HashSet<HostMXBean>();
	
		
		try {
			this.agentFactory = AllFactories.getAgentFactory();
			// Must come before any get call on the factory.
			agentFactory.connect();
			
			this.agentNotification = new VMMAgentNotification(this.notifications, agentFactory);
			
			// Init the structure with the gridName.
			rootName = AllFactories.getProperties().getRequiredProperty("monitoring.grid").replace(" ", "");
			// A grid setting of "My Grid" becomes rootName "MyGrid" and the bean name
			// org.ow2.jasmine.vmm.api:type=Domain,name=/MyGrid.
			rootDomain = agentFactory.get("org.ow2.jasmine.vmm.api:type=Domain,name=/" + rootName, DomainMXBean.class);
			if (rootDomain == null) {
				throw new MonitoringException("No root domain '" + rootName + "'.");
			}
			
			Set<DomainMXBean> currentDomains = new HashSet<DomainMXBean>();
			currentDomains.add(rootDomain);
			String defaultPath = AllFactories.getProperties().getDescriptionPath();
			// A path "desc" becomes "desc/", so the file below is desc/<root>.physical.
			if (!defaultPath.endsWith("/")) {
				defaultPath = defaultPath + "/";
			}
			rootName = rootName.toLowerCase();
			physicalFile = new File(defaultPath + rootName + ".physical");
			if (!physicalFile.exists()) {
				logger.info("No physical description exists.");
				
				// Create the physical types.
				String typeString = AllFactories.getProperties().getRequiredProperty("monitoring.physical");
				// The order of the slash-separated names sets the level of each type; "a/b/c"
				// gives three physical types, a at the top.
				String[] typeNames = typeString.split("/");
				for (int i=0; i<typeNames.length; i++) {
					factory.addPhysicalType(typeNames[i]);
				}
				List<String> types = factory.getPhysicalTypes();
				logger.info("Physical types: " + types);
				
				typeString = AllFactories.getProperties().getRequiredProperty("monitoring.logical");
				typeNames = typeString.split("/");
				for (int i=0; i<typeNames.length; i++) {
					factory.addLogicalType(typeNames[i]);
				}
				logger.info("Logical types: " + factory.getLogicalTypes());
				
				// Depth follows only the first subdomain at each level, so the tree is taken as
				// uniform; 2 is added for the pool and host levels. A root with one subdomain
				// level gives 1+2=3, which needs exactly three physical types.
				int depth = 0;
				DomainMXBean temp = rootDomain;
				while (!temp.getSubDomains().isEmpty()) {
					temp = temp.getSubDomains().get(0);
					depth++;
				}
				depth = depth + 2;
				if (depth != types.size()) {
					// Thrown inside the try, so the general catch wraps it in a
					// MonitoringException.
					throw new ConfigurationException("The VMM Agent configuration and the type declaration are not coherent ("
							+ types.size() + " types and the depth of the VMM Agent configuration is " + depth + ").");
				}
				
				int idType = 0;
				// currentType is the type given to children of the domains being walked; lastType
				// is the type used to find each parent's element. For the root, no element is
				// created, so when getFromName returns null its children are left unattached.
				String currentType = types.get(idType++);
				String lastType = currentType;
				while (!currentDomains.isEmpty()) {
					Set<DomainMXBean> subdomain = new HashSet<DomainMXBean>();
					for (DomainMXBean father : currentDomains) {
						subdomain.addAll(father.getSubDomains());
						// Only the last path segment is used, so "/grid/d1" is looked up as "d1".
						String[] name = father.getName().split("/");
						GridElement gridFather = factory.getFromName(lastType, name[name.length-1]);
						for (DomainMXBean son : father.getSubDomains()) {
							// Named by the last segment of its path, as the fathers are looked up.
							String[] sonName = son.getName().split("/");
							GridElement ge = factory.newGridElement(currentType, sonName[sonName.length-1]);
							logger.info("ADD> " + ge + ".");
							if (gridFather != null) {
								gridFather.addLowerElement(ge);
								logger.info("AFFECT> " + ge + " to " + gridFather + ".");
							}
						}
						
						serverPools.addAll(father.getServerPools());
						for (ServerPoolMXBean pool : father.getServerPools()) {
							// Each template UUID is registered once; one already known to the
							// factory is skipped.
							for (VirtualMachineImageMXBean img : pool.getVMImageStore().listVMImageTemplates()) {
								String template = img.getUUID();
								logger.info("TEMPLATE> Looking for the '" + template +"'.");
								if (factory.getVmTemplate(template) == null) {
									factory.addVmTemplate(new VmTemplate(template));
									logger.info("TEMPLATE> " + template);
								}
							}

							String[] poolName = pool.getName().split("/");
							// A pool gets the same type as the subdomains beside it.
							GridElement ge = factory.newGridElement(currentType, poolName[poolName.length-1]);
							
							logger.info("ADD> " + ge + ".");
							if (gridFather != null) {
								gridFather.addLowerElement(ge);
								logger.info("AFFECT> " + ge + " to " + gridFather + ".");
							}
						}
					}
					
					lastType = currentType;
					// Moves down one level. With three types, the walk runs twice and ends with
					// currentType on the third (host) type and lastType on the second.
					currentType = types.get(idType++);
					currentDomains.clear();
					currentDomains.addAll(subdomain);
					subdomain.clear();
				}
				
				// Hosts get the final currentType; their parent element is looked up among
				// lastType elements by the pool's last name segment.
				for (ServerPoolMXBean pool : serverPools) {
					String[] name = pool.getName().split("/");
					GridElement gridFather = factory.getFromName(lastType, name[name.length-1]);
					agentHosts.addAll(pool.getManagedHosts());
					for (HostMXBean son : pool.getManagedHosts()) {
						GridElement ge = factory.newGridElement(currentType, son.getHostName());
						logger.info("ADD> " + ge + ".");
						if (gridFather != null) {
							gridFather.addLowerElement(ge);
							logger.info("AFFECT> " + ge + " to " + gridFather + ".");
						}
					}
				}
			}
			else {
				logger.info("Load the description files.");
				
				// Given the base path without extension; the physical file found above is read
				// from here.
				new GridParser().parse(defaultPath + rootName);
				
				// Load the types.
				List<String> types = factory.getPhysicalTypes();

				int idType = 0;
				String currentType = types.get(idType++);
				Set<DomainMXBean> subdomain = new HashSet<DomainMXBean>();
				while (!currentDomains.isEmpty()) {
					// At each level, stored elements of that type that match no agent subdomain or
					// pool are deleted. With stored {x, y} and agent subdomain x, y is removed.
					for (GridElement ge : factory.getFromType(currentType)) {
						gridName.put(ge.getName(), ge);
					}
					
					for (DomainMXBean father : currentDomains) {
						subdomain.addAll(father.getSubDomains());
						for (DomainMXBean subdo : father.getSubDomains()) {
							String[] name = subdo.getName().split("/");
							gridName.remove(name[name.length-1]);
						}
						
						serverPools.addAll(father.getServerPools());
						for (ServerPoolMXBean pool : father.getServerPools()) {
							String[] name = pool.getName().split("/");
							gridName.remove(name[name.length-1]);
						}
					}
					
					for (String todel : gridName.keySet()) {
						GridElement del = gridName.get(todel);
						factory.removeGridElement(del);
						logger.info("DEL> " + del);
					}
					gridName.clear();
					
					currentType = types.get(idType++);
					currentDomains.clear();
					currentDomains.addAll(subdomain);
					subdomain.clear();
				}
			}
			gridName.clear();

			// For the physical machine (from the tree of domains).
			for (GridElement ge : factory.getFromType(factory.getLastPhysicalType())) {
				gridName.put(ge.getName(), ge);
			}
			
			for (ServerPoolMXBean pool : serverPools) {
				agentHosts.addAll(pool.getManagedHosts());
				for (HostMXBean host : pool.getManagedHosts()) {
					// In the freshly built case every host was just created, so each one is found
					// here.
					PhysicalMachine pm = (PhysicalMachine)gridName.remove(host.getHostName());
					// A host missing from the loaded description is left out, as its VMs are below.
					if (pm == null) {
						continue;
					}
					pm.setMemory(String.valueOf(host.getTotalMemoryMB()));
					pm.setCpuNumber(String.valueOf(host.getNumCPU()));
					// Map.get gives null when the agent's CPU info has no "speedMHz" key.
					pm.setCpu(host.getCPUInfo().get("speedMHz"));
					// The model is moved only when its state differs from the agent's, so repeated
					// refreshes fire no transition. States other than HALTED and RUNNING mark the
					// host as lost.
					switch (host.getHostState()) {
					case HALTED:
						if (!pm.getState().equals(LifeCycleState.off)) {
							pm.crash();
							logger.info("STOP> " + pm);
						}
						break;
					case RUNNING:
						if (!pm.getState().equals(LifeCycleState.running)) {
							pm.alreadyRun();
							logger.info("START> " + pm);
						}
						break;
					default:
						if (!pm.getState().equals(LifeCycleState.unknown)) {
							pm.lost();
							logger.info("LOST> " + pm);
						}
						break;
					}
				}
			}
			
			for (String todel : gridName.keySet()) {
				GridElement del = gridName.get(todel);
				logger.info("DEL> " + del);
				factory.removeGridElement(del);
			}
			
			// Looks for an element named monitoring_<type>. If none exists, one is made per
			// logical type except the last, each placed under the one before. Logical types p/q/r
			// give monitoring_p above monitoring_q, and monitoring ends on monitoring_q, the
			// default parent of new VMs.
			String monitoringType = factory.upperType(factory.getLastLogicalType());
			GridElement monitoring = factory.getFromName(monitoringType, "monitoring_" + monitoringType);
			if (monitoring == null) {
				for (String t : factory.getLogicalTypes()) {
					if (!t.equals(factory.getLastLogicalType())) {
						GridElement upper = monitoring;
						monitoring = factory.newGridElement(t, "monitoring_" + t);
						// The default has not been set => set at the top of the description.
						if (upper != null) {
							upper.addLowerElement(monitoring);
						}
					}
				}
			}
			
			// For the VM (from the physical machines).
			gridName.clear();
			// Every stored VM starts as a deletion candidate; a VM reported by the agent is
			// removed from the map in its state switch below.
			for (GridElement ge : factory.getFromType(factory.getLastLogicalType())) {
				gridName.put(ge.getName(), ge);
			}
			for (HostMXBean hostAgent : agentHosts) {
				GridElement pm = factory.getFromName(factory.getLastPhysicalType(), hostAgent.getHostName());
				if (pm != null) {
					
					// The bean must be registered before addMachineListener, which looks it up by
					// the model's name.
					agentFactory.addVMMAgentMachine(pm.getName(), hostAgent);
					this.addMachineListener((Machine)pm);
					
					// move to the default monitoring.
					for (VirtualMachineMXBean vmAgent : hostAgent.getResidentVMs()) {
						// If the VM does not exist.
						GridElement vmModel = gridName.get(vmAgent.getNameLabel());
						if (vmModel == null) {
							// A new VM gets two parents: its host as physical parent and the
							// default monitoring element as logical parent.
							vmModel = factory.newGridElement(factory.getLastLogicalType(), vmAgent.getNameLabel());

							logger.info("ADD> " + vmModel);
							pm.addLowerElement(vmModel);
							logger.info("AFFECT> " + vmModel + " to " + pm);
							monitoring.addLowerElement(vmModel);
							logger.info("AFFECT> " + vmModel + " to " + monitoring);
						}
						// The VM exists: check whether it is still on the same host.
						else {
							GridElement hostModel;
							// The VM's host is taken as the first of its lower elements; with
							// none, the VM counts as unplaced and goes through the migration path.
							if (vmModel.getLowerElements().isEmpty()) {
								hostModel = null;
							}
							else {
								hostModel = vmModel.getLowerElements().iterator().next();
							}
							if (hostModel == null || !hostModel.getName().equals(hostAgent.getHostName())) {
								// The VM has migrated.
								GridElement newHost = factory.getFromName(hostAgent.getHostName());
								// the host does not exist anymore.
								if (newHost == null) {
									factory.removeGridElement(vmModel);
									logger.info("DEL> " + vmModel);
									gridName.remove(vmModel.getName());
								}
								// Migrate the VM.
								else {
									if (hostModel != null) {
										((PhysicalMachine) hostModel).removeLowerElement((VirtualMachine) vmModel);
									}
									newHost.addLowerElement(vmModel);
									logger.info("MIGRATE> " + vmModel + " from " + hostModel + " to " + newHost + ".");
									gridName.remove(vmModel.getName());
								}
							}
						}
						VirtualMachine theCast = (VirtualMachine)vmModel;
						theCast.setMemory(String.valueOf(vmAgent.getMemorySizeMB()));
						theCast.setCpuNumber(String.valueOf(vmAgent.getNumVCPUs()));
						// Registered under the model name so its listener can be found below.
						agentFactory.addVMMAgentMachine(vmModel.getName(), vmAgent);
						this.addMachineListener((Machine)vmModel);
						
						// Now deal with the states of the VMs.
						switch (vmAgent.getState()) {
						case HALTED:
							if (!theCast.getState().equals(LifeCycleState.off) && 
									!theCast.getState().equals(LifeCycleState.uninitialized)) {
								theCast.crash();
								logger.info("STOP> " + theCast);
								gridName.remove(vmModel.getName());
							} else {
								gridName.remove(theCast.getName());
							}
							break;
						case SUSPENDED:
							if (theCast.getState().equals(LifeCycleState.suspended)) {
								gridName.remove(theCast.getName());
							} else {
								theCast.alreadySuspend();
								logger.info("SUSPEND> " + theCast);
								gridName.remove(vmModel.getName());
							}
							break;
						case PAUSED:
						case RUNNING:
							if (theCast.getState().equals(LifeCycleState.running)) {
								gridName.remove(theCast.getName());
							} else {
								theCast.alreadyRun();
								logger.info("START> " + theCast);
								gridName.remove(vmModel.getName());
							}
							break;
						default:
							if (theCast.getState().equals(LifeCycleState.unknown)) {
								gridName.remove(theCast.getName());
							} else {
								theCast.lost();
								logger.info("LOST> " + theCast);
								gridName.remove(vmModel.getName());
							}
							break;
						}
					}
				}
			}
			
			// Stored VMs that no agent host reported are deleted.
			for (String todel : gridName.keySet()) {
				GridElement del = gridName.get(todel);
				logger.info("DEL> " + del);
				factory.removeGridElement(del);
			}
		} 
		catch (MonitoringException e)  {
			// Passed on unchanged, without the wrapping below.
			throw e; // Only to conserve the cause.
		}
		catch (Exception e) {
			// Any other failure deletes the physical description, so the next start rebuilds it
			// from the agent. physicalFile is still null if the failure came before its name was
			// set.
			if (this.physicalFile != null && this.physicalFile.exists()) {
				logger.info(e);
				logger.info("So delete the physical description: " + this.physicalFile.getAbsolutePath());
				this.physicalFile.delete();
			}
			// Wraps the underlying cause when there is one, otherwise the exception itself.
			if (e.getCause() == null) {
				throw new MonitoringException(e);
			} else {
				throw new MonitoringException(e.getCause());
			}
		}
	}


	@Override
	public synchronized Set<ActionAbstract> getNotifications() {
		// Copy, then clear, so each queued notification is returned once. The executing actions
		// added below are not drained and show up again on every call while they run.
		Set<ActionAbstract> res = new HashSet<ActionAbstract>(this.notifications);
		this.notifications.clear();
		// The agent tells nothing of host start, stop and reboot, nor of VM reboot: these actions
		// are done once their agent call has returned.
		for (ActionAbstract aa : AllFactories.getActionExecutor().getExecutingActions()) {
			if (aa.getType() == ActionType.RUNNING_PM || aa.getType() == ActionType.OFF_PM
					|| aa.getType() == ActionType.REBOOT) {
				res.add(aa);
			}
		}
		return res;
	}


	@Override
	public synchronized boolean addNotification(ActionAbstract pAa) {
		// Returns false when an equal action is already pending, because this is a set.
		return this.notifications.add(pAa);
	}


	@Override
	public synchronized boolean removeNotification(ActionAbstract pAa) {
		// Notifications are not removed individually; they are cleared when read.
		return true;
	}

	@Override
	public void addMachineListener(Machine pMachine) {
		// Hosts of the last physical type listen on their host bean, and any other machine listens
		// on its VM bean. Both use the same listener with no filter or handback.
		if (pMachine.getType().equals(factory.getLastPhysicalType())) {
			JMXUtil.proxyToEmitter(
					this.agentFactory.getVMMAgentPhysicalMachine(pMachine.getName())
			).addNotificationListener(this.agentNotification, null, null);
		}
		else {
			JMXUtil.proxyToEmitter(
					this.agentFactory.getVMMAgentVirtualMachine(pMachine.getName())
			).addNotificationListener(this.agentNotification, null, null);
		}
	}
}
