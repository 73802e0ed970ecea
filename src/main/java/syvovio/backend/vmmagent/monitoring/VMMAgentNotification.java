/*
 * Listens for JMX notifications from a VMM agent and applies them to the model that the element
 * factory holds. Host perf reports update the CPU and memory use of each known VM resident on the
 * reporting host. VM add, migration and state notifications become driver actions, which are
 * gathered in the action set passed in by the caller. VM deletion and host inventory deletion
 * remove elements from the model. Any exception is printed and swallowed, so one bad notification
 * does not stop later ones.
 */
package syvovio.backend.vmmagent.monitoring;

import java.util.Set;

import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.ow2.jasmine.vmm.api.HostMXBean;
import org.ow2.jasmine.vmm.api.VirtualMachineMXBean;

import syvovio.AllFactories;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.executor.ActionAbstract;
import syvovio.factory.ElementBuilder;

public class VMMAgentNotification implements NotificationListener {

	/** The logger, get the class simplename dynamically **/
	private static final Logger logger = Logger.getLogger(VMMAgentNotification.class.getSimpleName());
	
	/** The actions generated from the received notifications **/
	private Set<ActionAbstract> aas;
	
	/** The universe factory **/
	private ElementBuilder factory = AllFactories.getFactory();
	
	/** The VMMAgentFactory for access to VMMA MBeans **/
	private VMMAgentFactory agentFactory;
	
	/** The id of the last perfreport **/
	private long idPerfReport;


	public VMMAgentNotification(Set<ActionAbstract> pAas, VMMAgentFactory pFact){
		agentFactory = pFact;
		aas = pAas;
		// Starting at zero means a report with sequence number 0 is handled. After that, a report
		// is handled only if its number is above 9.
		idPerfReport = 0;
	}


	@Override
	public void handleNotification(Notification pNotification, Object pHandback) {
		try{
			if(pNotification.getType().equals("host.perfreport")){
				// Only handle the first perf report and then reports at least ten after the last handled one
				if(pNotification.getSequenceNumber()==idPerfReport||pNotification.getSequenceNumber()>idPerfReport+9){
					// Storing the handled number moves the threshold. For example, after report 12
					// is handled, the next one handled must be 22 or higher.
					idPerfReport=pNotification.getSequenceNumber();
					String pmName = ((ObjectName)pNotification.getSource()).getCanonicalName();
					// The canonical name is used as a query pattern. If no MBean matches, get
					// returns null, and the host name call throws into the catch below.
					HostMXBean agentPm = agentFactory.get(pmName, HostMXBean.class);
					PhysicalMachine pm = (PhysicalMachine)factory.getFromName(factory.getLastPhysicalType(), agentPm.getHostName());
					if(pm!=null) {
						for(VirtualMachineMXBean agentVm: agentPm.getResidentVMs()){
							float cpuCons = 0;
							float memCons = 0;
							VirtualMachine vm = (VirtualMachine)factory.getFromName(factory.getLastLogicalType(), agentVm.getNameLabel());
							if(vm!=null){
								// We dont forget to take into account the CPU number in the computations
								cpuCons = agentVm.getCPULoad();
								// CPU use is the agent's load scaled by the host's CPU value and
								// its CPU count. For example, a load of 0.5 on a host with cpu
								// 2000 and 4 CPUs is stored as "4000.0".
								vm.setCpuCons(String.valueOf(cpuCons*pm.getCpu()*pm.getCpuNumber()));
								memCons = agentVm.getMemoryUsedMB();
								vm.setMemoryCons(String.valueOf(memCons));
							}
						}
					}
				}
			}else{
				logger.info("Receive message: "+pNotification.getType()+".");
				if(pNotification.getType().equals("vm.add")){
					String vmName = ((ObjectName)pNotification.getUserData()).getCanonicalName();
					VirtualMachineMXBean agentVm = agentFactory.get(vmName, VirtualMachineMXBean.class);
					// The model listens to the new VM through this proxy.
					agentFactory.addVMMAgentMachine(agentVm.getNameLabel(), agentVm);
					String pmName = ((ObjectName)pNotification.getSource()).getCanonicalName();
					String pm = namePM(pmName);
					PhysicalMachine mypm = (PhysicalMachine)factory.getFromName(factory.getLastPhysicalType(), pm);
					// The memory size is cast to int, which drops any fractional part. The
					// resulting action is queued, not applied here.
					addMonitoringNotification(AllFactories.getDriver().createVM(mypm, agentVm.getNameLabel(), "GenerateVM", (int)agentVm.getMemorySizeMB(), agentVm.getNumVCPUs()));
				}else if(pNotification.getType().equals("vm.del")){
					String vmName = ((ObjectName)pNotification.getSource()).getCanonicalName();
					VirtualMachine vm = (VirtualMachine)factory.getFromName(factory.getLastLogicalType(), nameVM(vmName));
					factory.removeGridElement(vm);
				}else if(pNotification.getType().equals("vm.migration")) {
					String vmName = ((ObjectName)pNotification.getSource()).getCanonicalName();
					VirtualMachine vm = (VirtualMachine)factory.getFromName(factory.getLastLogicalType(), nameVM(vmName));
					PhysicalMachine pm = (PhysicalMachine)factory.getFromName(factory.getLastPhysicalType(),pNotification.getMessage());
					addMonitoringNotification(AllFactories.getDriver().migrate(vm,pm));
				}else if(pNotification.getType().equals("vm.state")) {
					String vmName = ((ObjectName)pNotification.getSource()).getCanonicalName();
					VirtualMachine vm = (VirtualMachine)factory.getFromName(factory.getLastLogicalType(), nameVM(vmName));
					// valueOf throws for a message that is not a PowerState name, and the outer
					// catch absorbs it.
					switch(VirtualMachineMXBean.PowerState.valueOf(pNotification.getMessage())){
					case HALTED:
						addMonitoringNotification(AllFactories.getDriver().stop(vm));
						break;
					case PAUSED:
					case SUSPENDED:
						addMonitoringNotification(AllFactories.getDriver().suspend(vm));
						break;
					case RUNNING:
						// A RUNNING report starts a VM the model has as off, or resumes one it has
						// as suspended. In any other model state it does nothing.
						if(vm.getState().equals(LifeCycleController.LifeCycleState.off)){
							// Get the name of the physical machine in the vmmagent
							String name = agentFactory.getVMMAgentVirtualMachine(vm.getName()).getHostMBean().getHostName();
							addMonitoringNotification(AllFactories.getDriver().start(vm,(PhysicalMachine)factory.getFromName(factory.getLastPhysicalType(),name)));
						}else if (vm.getState().equals(LifeCycleController.LifeCycleState.suspended)){
							addMonitoringNotification(AllFactories.getDriver().resume(vm));
						}
						break;
					default:
						break;
					}
				}else if(pNotification.getType().equals("host.inventory.del")){
					String pmName = ((ObjectName)pNotification.getSource()).getCanonicalName();
					PhysicalMachine pm = (PhysicalMachine)factory.getFromName(factory.getLastPhysicalType(), namePM(pmName));
					factory.removeGridElement(pm);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Remove the Monitoring notifications received **/
	public synchronized void removeNotifications(){
		// This runs under the same monitor as addMonitoringNotification, so clearing and adding do
		// not interleave.
		aas.clear();
	}

	/**
	 * Add a monitoring notification **/
	private synchronized void addMonitoringNotification(ActionAbstract pAa){
		aas.add(pAa);
		logger.info("Add Monitoring notification: "+pAa);
	}

	/**
	 * Get the Virtual machine's name from an URL **/
	private String nameVM(String pUrl) {
		// The slash is kept by substring and removed by replace. For example,
		// "d:name=a/vm1,type=x" gives "/vm1" and then "vm1".
		int begin = pUrl.lastIndexOf("/");
		int end = pUrl.indexOf(",");
		return pUrl.substring(begin, end).replace("/", "");
	}

	/**
	 * Get the Physical machine's name from an URL **/
	private String namePM(String pUrl) {
		int begin = pUrl.lastIndexOf("/");
		// Unlike nameVM, this cuts at the last comma, so the name runs up to the final key of the
		// canonical name.
		int end = pUrl.lastIndexOf(",");
		return pUrl.substring(begin, end).replace("/", "");
	}

}
