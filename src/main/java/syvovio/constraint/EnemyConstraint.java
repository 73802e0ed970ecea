package syvovio.constraint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import syvovio.api.Machine;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.timer.Frequency;

/**
 * The Enemy Constraint for a set a Virtual Machine
 *
 */
public class EnemyConstraint extends TimeConstraintAbstract {

	/** The virtual involved **/
	private Set<VirtualMachine> virtuals = new HashSet<VirtualMachine>();

	/**
	 * Copies pVms, so later changes to the caller's set do not affect this constraint.
	 */
	public EnemyConstraint(Set<VirtualMachine> pVms) {
		super(TConstraint.ENEMY);
		virtuals.addAll(pVms);
	}

	public EnemyConstraint(Set<VirtualMachine> pVms, Frequency pStart) {
		super(TConstraint.ENEMY, pStart);
		virtuals.addAll(pVms);
	}

	public EnemyConstraint(Set<VirtualMachine> pVms, Frequency pStart, Frequency pEnd) {
		super(TConstraint.ENEMY, pStart, pEnd);
		virtuals.addAll(pVms);
	}

	/**
	 * Get the enemy Virtual Machines.
	 * @return the virtual machines
	 */
	public Set<VirtualMachine> getVirtuals() {
		// Returns the internal set, so changes made by callers alter the constraint.
		return virtuals;
	}

	@Override
	public List<Set<? extends Machine>> isVerified() {
		// Each conflict adds two sets: the offending VM, then the other enemies on its host. An
		// empty list means the constraint holds.
		List<Set<? extends Machine>> res = new ArrayList<Set<? extends Machine>>();
		// We get the physical machines and the running VMs to decide
		Set<PhysicalMachine> hosts = new HashSet<PhysicalMachine>();
		Set<VirtualMachine> runnings = new HashSet<VirtualMachine>();
		Iterator<VirtualMachine> it = virtuals.iterator();
		while(it.hasNext()){
			VirtualMachine vm = it.next();
			if(vm.isRunning()){
				runnings.add(vm);
				// VMs that are not running are ignored.
				hosts.add(vm.getPhysicalMachine());
			}
		}
		// We test if one host runs more than one of the enemy VMs
		Set<VirtualMachine> issueVm = new HashSet<VirtualMachine>();
		for(VirtualMachine run:runnings){
			// remove returns false when an earlier running enemy already took this host. The first
			// VM found on a host is never reported itself.
			if(!hosts.remove(run.getPhysicalMachine())){
				Set<VirtualMachine> temp = new HashSet<VirtualMachine>(virtuals);
				temp.retainAll(run.getPhysicalMachine().getLowerElements());
				temp.remove(run);
				issueVm.add(run);
				res.add(new HashSet<VirtualMachine>(issueVm));
				res.add(temp);
				issueVm.clear();
			}
		}
		return res;
	}
}
