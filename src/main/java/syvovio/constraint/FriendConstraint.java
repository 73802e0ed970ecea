/*
 * Checks that a set of virtual machines all run on one physical host. The constructors copy the
 * given set and pass any start and end frequencies to the base class. isVerified takes a reference
 * host from a running member. Then, for each running member on another host, it reports a pair: a
 * singleton holding that member, followed by the members not on its host and not already reported.
 * An empty list means no such pair was found.
 */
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

public class FriendConstraint extends TimeConstraintAbstract {

    /**
     * Own copy of the constructor's set; getVirtuals returns this same instance, so changes made
     * by callers affect later checks.
     */
    private Set<VirtualMachine> virtuals;

    public FriendConstraint(Set<VirtualMachine> p_vms) {
        super(TConstraint.FRIEND);
        this.virtuals = new HashSet<VirtualMachine>();
        this.virtuals.addAll(p_vms);
    }

    public FriendConstraint(Set<VirtualMachine> p_vms, Frequency p_start) {
        super(TConstraint.FRIEND, p_start);
        this.virtuals = new HashSet<VirtualMachine>();
        this.virtuals.addAll(p_vms);
    }

    public FriendConstraint(Set<VirtualMachine> p_vms, Frequency p_start, Frequency p_end) {
        super(TConstraint.FRIEND, p_start, p_end);
        this.virtuals = new HashSet<VirtualMachine>();
        this.virtuals.addAll(p_vms);
    }

    public Set<VirtualMachine> getVirtuals() {
        return virtuals;
    }

    @Override
    public List<Set<? extends Machine>> isVerified() {
        List<Set<? extends Machine>> res = new ArrayList<Set<? extends Machine>>();
        if (this.virtuals.isEmpty()) {
            return res;
        }
        // Gives a host of a virtual not currently hibernated
        VirtualMachine vm = this.virtuals.iterator().next();
        // The loop starts again from the first member and stops at the first running one; if none
        // runs, vm ends as the last member visited and that member's host is still used as the
        // reference.
        Iterator<VirtualMachine> it = this.virtuals.iterator();
        while (!vm.isRunning() && it.hasNext()) {
            vm = it.next();
        }
        PhysicalMachine host = vm.getPhysicalMachine();
        // For each running virtual away from that host, gets the virtuals not sharing its node
        Set<VirtualMachine> alreadyCheck = new HashSet<VirtualMachine>();
        for (VirtualMachine friend : this.virtuals) {
            if (friend.isRunning() && !friend.getPhysicalMachine().equals(host)) {
                Set<VirtualMachine> temp = new HashSet<VirtualMachine>(this.virtuals);
                // Drops members hosted on the friend's machine; e.g. with A on H1 as reference and
                // B, C on H2, friend B leaves {A}.
                temp.removeAll(friend.getPhysicalMachine().getLowerElements());
                // Members already reported as a friend are left out; in the example, if B and C
                // were visited first, a friend D on H3 yields {A} rather than {A,B,C}.
                temp.removeAll(alreadyCheck);
                temp.remove(friend);
                if (!temp.isEmpty()) {
                    Set<VirtualMachine> vms = new HashSet<VirtualMachine>();
                    vms.clear();
                    vms.add(friend);
                    res.add(new HashSet<VirtualMachine>(vms));
                    res.add(new HashSet<VirtualMachine>(temp));
                    alreadyCheck.add(friend);
                }
            }
        }
        return res;
    }
}
