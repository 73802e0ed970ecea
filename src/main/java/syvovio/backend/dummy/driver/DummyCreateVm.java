/*
 * Adds a new virtual machine to the model under a given physical machine. precondition() refuses
 * the action unless the host is running, has room for the requested memory and no element of the
 * factory's last logical type already has the name; it then announces CREATING_VM. model() builds
 * the element, attaches it under the host, sets its cpu and memory as strings, registers it with
 * the monitoring module and announces ADDED_VM. The vm field stays null until model() has run.
 */
package syvovio.backend.dummy.driver;

import java.util.ArrayList;
import java.util.List;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;
import syvovio.executor.ActionAbstract;
import syvovio.notifications.ModelNotification;

public class DummyCreateVm extends ActionAbstract {

	protected PhysicalMachine pm;
	protected VirtualMachine vm;
	protected String vmName;
	protected int mem;
	protected int vcpu;

	public DummyCreateVm(PhysicalMachine pPm, String pVm, int pMem, int pVcpu) {
		super(ActionType.CREATE_VM);
		pm = pPm;
		vmName = pVm;
		mem = pMem;
		vcpu = pVcpu;
	}

	@Override
	public void precondition() throws ConfigurationException {
		// The element type is the factory's last logical type, read here and again in model(), so
		// both calls use the same type only if it does not change in between.
		String type = AllFactories.getFactory().getLastLogicalType();
		if (!pm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not create a '" + type + "' on " + pm + ". State of the " + pm + " is '"
					+ pm.getState() + "'.");
		}
		// The vm fits when free memory is at least the request: with 4096 total and 3072 used, a
		// mem of 1024 leaves 0 and passes, while 1025 leaves -1 and is refused.
		if (pm.getMemory() - (pm.getMemoryCons() + mem) < 0) {
			throw new ConfigurationException("Can not create the " + type + "[" + vmName + "] on " + pm + ". Not enought memory.");
		}
		// Any existing element of that type with this name stops the creation.
		if (AllFactories.getFactory().getFromName(type, vmName) != null) {
			throw new ConfigurationException("Can not create the " + type + ", name '" + vmName + "' already exists.");
		}
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.CREATING_VM, pm);
		notif.setUserData(vmName);
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		try {
			vm = (VirtualMachine) AllFactories.getFactory().newGridElement(AllFactories.getFactory().getLastLogicalType(),
					vmName);
			pm.addLowerElement(vm);
			vm.setCpuNumber(String.valueOf(vcpu));
			vm.setMemory(String.valueOf(mem));
			AllFactories.getMonitoringModule().addMachineListener(vm);
			ModelNotification notif = new ModelNotification(ModelNotification.notifType.ADDED_VM, vm);
			notif.setUserData(pm);
			AllFactories.getNotifications().sendNotification(notif);
		} catch (PropertyException e) {
			throw new ConfigurationException(e.getMessage());
		}
	}

	@Override
	public List<GridElement> getActors() {
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(pm);
		return actors;
	}

	@Override
	public String toString() {
		return "Create> " + vmName + " on " + pm;
	}

}
