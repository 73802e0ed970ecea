/*
 * Moves a running virtual machine to another physical machine in the model. precondition() checks
 * that the destination is running, the vm is running, the hosts differ and the destination has
 * memory and cpu room. It then places the vm on dst for a trial of its active time constraints,
 * puts it back and announces MIGRATING_VM from src. model() detaches the vm from its current host,
 * adds it under dst and announces ADDED_VM with dst as user data.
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

public class DummyVmMigrate extends ActionAbstract {

	protected VirtualMachine vm;
	protected PhysicalMachine dst;
	protected PhysicalMachine src;

	public DummyVmMigrate(VirtualMachine pVm, PhysicalMachine pPm) {
		super(ActionType.MIGRATE);
		vm = pVm;
		// src is the host at construction time, and precondition() and model() each overwrite it
		// with the host at their own call time.
		src = vm.getPhysicalMachine();
		dst = pPm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		if (!dst.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not migrate " + vm + " to the " + dst + "." + " State of the " + dst + " is '"
					+ dst.getState() + "'.");
		}
		if (!vm.getState().equals(LifeCycleController.LifeCycleState.running)) {
			throw new ConfigurationException("Can not migrate " + vm + ". Current state: '" + vm.getState() + "'.");
		}
		if (vm.getPhysicalMachine().equals(dst)) {
			throw new ConfigurationException("Can not migrate " + vm + " because the source and the destination machines are the same.");
		}
		// Memory fits when the result is zero or more: a dst with 8192 total and 6144 used takes a
		// 2048 vm, leaving 0.
		if (dst.getMemory() - dst.getMemoryCons() - vm.getMemory() < 0) {
			throw new ConfigurationException("Can not migrate " + vm + ". Not enought memory (requirement: " + vm.getMemory() + ").");
		}
		// The cpu budget is per-core cpu times the core count, and the test is strict: with 2
		// cores of 100 and 150 used, a vm using 50 leaves 0 and is refused.
		if (dst.getCpu() * dst.getCpuNumber() - dst.getCpuCons() - vm.getCpuCons() <= 0) {
			throw new ConfigurationException("Can not migrate " + vm + " on " + dst + ". Not enought cpu (requirement: "
					+ vm.getCpuCons() + ").");
		}
		// Time constraints are checked with the vm briefly placed on dst. It is put back on src,
		// its current host, whichever way the check ends, and alreadyRun follows each placement
		// change.
		src = vm.getPhysicalMachine();
		vm.removePhysicalMachine();
		vm.setPhysicalMachine(dst);
		vm.alreadyRun();
		for (TimeConstraint tc : AllFactories.getUuidManager().getVmActiveConstraints(vm)) {
			// A constraint counts as broken when isVerified() returns a non-empty result, and the
			// first broken one aborts the migration.
			if (!tc.isVerified().isEmpty()) {
				vm.removePhysicalMachine();
				vm.setPhysicalMachine(src);
				vm.alreadyRun();
				throw new ConfigurationException("Can not migrate " + vm + " on " + dst + ". Broken constraint: "
						+ tc.getClass().getSimpleName());
			}
		}
		vm.removePhysicalMachine();
		vm.setPhysicalMachine(src);
		vm.alreadyRun();
		// MIGRATING_VM carries the source host, while ADDED_VM in model() carries the destination.
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.MIGRATING_VM, vm);
		notif.setUserData(src);
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		src = vm.getPhysicalMachine();
		src.removeLowerElement(vm);
		dst.addLowerElement(vm);
		vm.alreadyRun();
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.ADDED_VM, vm);
		notif.setUserData(dst);
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	public List<GridElement> getActors() {
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(vm);
		// src is the host recorded by the latest precondition() or model() call, or by the
		// constructor if neither has run.
		actors.add(src);
		actors.add(dst);
		return actors;
	}

	@Override
	public String toString() {
		return "Migrate> " + vm + " from " + src + " to " + dst;
	}

}
