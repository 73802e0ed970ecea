/*
 * Starts a virtual machine that is off, on a chosen physical machine or on its current host when
 * none is given. precondition() checks the vm is off, the target is running and has memory and cpu
 * room. It then moves the vm under the target and tests its active time constraints there, moving
 * it back and refusing on the first broken one. model() ensures the vm is under pm, sets it
 * running and sends STATE_CHANGED.
 */
package syvovio.backend.dummy.driver;

import java.util.ArrayList;
import java.util.List;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.TimeConstraint;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;
import syvovio.notifications.ModelNotification;

public class DummyVmStart extends ActionAbstract {

	protected PhysicalMachine pm;
	protected VirtualMachine vm;

	public DummyVmStart(VirtualMachine pVm, PhysicalMachine pPm) {
		super(ActionType.RUNNING_VM);
		vm = pVm;
		pm = pPm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		// A null host means the vm's current host, and from here on pm is set for this action.
		if (pm == null) {
			pm = vm.getPhysicalMachine();
		}
		if (!vm.getState().equals(LifeCycleController.LifeCycleState.off)) {
			throw new ConfigurationException("Can not start " + vm + ". Current state: '" + vm.getState() + "'.");
		}
		if (!pm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not start " + vm + ". " + pm + " state: '" + pm.getState() + "'.");
		}
		// Memory may be filled exactly: a leftover of 0 passes, and only a negative one is
		// refused.
		if (pm.getMemory() - pm.getMemoryCons() - vm.getMemory() < 0) {
			throw new ConfigurationException("Can not start " + vm + ". Not enought memory (requirement: " + vm.getMemory() + ").");
		}
		// The cpu test is strict: 2 cores of 100 with 150 used and a vm using 50 gives 0 and is
		// refused.
		if (pm.getCpu() * pm.getCpuNumber() - (pm.getCpuCons() + vm.getCpuCons()) <= 0) {
			throw new ConfigurationException("Can not start " + vm + ". Not enought cpu (requirement: " + vm.getCpuCons() + ").");
		}
		// The vm is placed on pm before the time constraints are checked, so they are evaluated
		// against that host; a refusal puts it back off on its host.
		PhysicalMachine src = vm.getPhysicalMachine();
		src.removeLowerElement(vm);
		pm.addLowerElement(vm);
		vm.alreadyRun();
		for (TimeConstraint tc : AllFactories.getUuidManager().getVmActiveConstraints(vm)) {
			// A non-empty result from isVerified() marks the constraint broken.
			if (!tc.isVerified().isEmpty()) {
				pm.removeLowerElement(vm);
				src.addLowerElement(vm);
				throw new ConfigurationException("Can not start " + vm + " on " + pm + ". Broken constraint: "
						+ tc.getClass().getSimpleName());
			}
		}
		vm.crash();
	}

	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		// After a passing precondition() the vm is already under pm, so this move runs only if its
		// host changed in between.
		if (!pm.equals(vm.getPhysicalMachine())) {
			vm.getPhysicalMachine().removeLowerElement(vm);
			pm.addLowerElement(vm);
		}
		vm.setState(LifeCycleController.LifeCycleState.running);
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, vm);
		notif.setUserData(vm.getState());
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	public List<GridElement> getActors() {
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(vm);
		// pm is null only before precondition() has run with a null host, so the actors fall back
		// to the vm's current host.
		if (pm == null) {
			actors.add(vm.getPhysicalMachine());
		} else {
			actors.add(pm);
		}
		return actors;
	}

	@Override
	public String toString() {
		return "Start> " + vm + " on " + pm;
	}

}
