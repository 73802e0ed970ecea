/*
 * Checks that the running virtual machines of a set all sit on hosts of one group, where the
 * groups are a list of host sets. The constructors copy the virtual set and the group list, and
 * also build the union of all groups. isVerified takes the host of the first running member it
 * finds as the reference. If that host is in no group, it reports the whole virtual set with the
 * union of hosts. Otherwise it reports one pair for each running member placed outside the
 * reference group.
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

public class GroupConstraint extends TimeConstraintAbstract {

    private List<Set<PhysicalMachine>> groups;
    private Set<VirtualMachine> virtuals;
    /**
     * Union of every group, built once in the constructor; later changes to the shared group sets
     * do not show up here.
     */
    private Set<PhysicalMachine> physicals;

    public GroupConstraint(Set<VirtualMachine> p_vms, List<Set<PhysicalMachine>> p_pms) {
        super(TConstraint.GROUP);
        this.groups = new ArrayList<Set<PhysicalMachine>>();
        this.virtuals = new HashSet<VirtualMachine>();
        this.physicals = new HashSet<PhysicalMachine>();
        this.groups.addAll(p_pms);
        this.virtuals.addAll(p_vms);
        for (Set<PhysicalMachine> pms : this.groups) {
            this.physicals.addAll(pms);
        }
    }

    public GroupConstraint(Set<VirtualMachine> p_vms, List<Set<PhysicalMachine>> p_pms, Frequency p_start) {
        super(TConstraint.GROUP, p_start);
        this.groups = new ArrayList<Set<PhysicalMachine>>();
        this.virtuals = new HashSet<VirtualMachine>();
        this.physicals = new HashSet<PhysicalMachine>();
        this.groups.addAll(p_pms);
        this.virtuals.addAll(p_vms);
        for (Set<PhysicalMachine> pms : this.groups) {
            this.physicals.addAll(pms);
        }
    }

    public GroupConstraint(Set<VirtualMachine> p_vms, List<Set<PhysicalMachine>> p_pms, Frequency p_start, Frequency p_end) {
        super(TConstraint.GROUP, p_start, p_end);
        this.groups = new ArrayList<Set<PhysicalMachine>>();
        this.virtuals = new HashSet<VirtualMachine>();
        this.physicals = new HashSet<PhysicalMachine>();
        this.groups.addAll(p_pms);
        this.virtuals.addAll(p_vms);
        for (Set<PhysicalMachine> pms : this.groups) {
            this.physicals.addAll(pms);
        }
    }

    /**
     * The HashSet's iteration order decides which running member is tried first; when no running
     * member's host is in any group, a new empty set is returned rather than null.
     */
    public Set<PhysicalMachine> getCurrentGroup() {
        for (VirtualMachine vm : this.virtuals) {
            if (vm.isRunning()) {
                PhysicalMachine pm = vm.getPhysicalMachine();
                for (Set<PhysicalMachine> pms : this.groups) {
                    if (pms.contains(pm)) {
                        return pms;
                    }
                }
            }
        }
        return new HashSet<PhysicalMachine>();
    }

    public List<Set<PhysicalMachine>> getGroups() {
        return groups;
    }

    public Set<PhysicalMachine> getPhysicals() {
        return physicals;
    }

    public Set<VirtualMachine> getVirtuals() {
        return virtuals;
    }

    @Override
    public List<Set<? extends Machine>> isVerified() {
        List<Set<? extends Machine>> res = new ArrayList<Set<? extends Machine>>();
        // Walk through the virtual machine of this constraint and search
        // one that is not
        // hibernated
        Iterator<VirtualMachine> it = this.virtuals.iterator();
        // Throws NoSuchElementException on an empty set. If no virtual is running, nothing is
        // reported.
        VirtualMachine source = it.next();
        while (it.hasNext() && !source.isRunning()) {
            source = it.next();
        }
        // Reached both when a running member was found and when the loop ran out of members; this
        // second test tells the two cases apart.
        if (!source.isRunning()) {
            return res;
        }
        // Get the host of this working vm
        PhysicalMachine pm = source.getPhysicalMachine();
        // Get the group of this host
        Set<PhysicalMachine> myGroup = null;
        // There is no break, so if the host belongs to several groups, the last one in list order
        // becomes myGroup.
        for (Set<PhysicalMachine> pms : this.groups) {
            if (pms.contains(pm)) {
                myGroup = pms;
            }
        }
        if (myGroup == null) {
            res.add(this.virtuals);
            res.add(this.physicals);
        } else {
            for (VirtualMachine vm : this.virtuals) {
                // The reference member always fails this test, so only members outside myGroup
                // produce pairs, each being that single member followed by the reference group.
                if (vm.isRunning() && !myGroup.contains(vm.getPhysicalMachine())) {
                    Set<VirtualMachine> sources = new HashSet<VirtualMachine>();
                    sources.add(vm);
                    res.add(sources);
                    res.add(myGroup);
                }
            }
        }
        return res;
    }
}
