/*
 * Forbids one virtual machine from running on any host of a given set. The constructors copy the
 * host set and pass any start and end frequencies to the base class. isVerified returns an empty
 * list unless the machine is running on one of those hosts. In that case it returns the machine as
 * a singleton, followed by the forbidden host set.
 */
package syvovio.constraint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import syvovio.api.Machine;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.timer.Frequency;

public class HellConstraint extends TimeConstraintAbstract {

    private VirtualMachine virtual;
    private Set<PhysicalMachine> physicals;

    public HellConstraint(VirtualMachine p_vm, Set<PhysicalMachine> p_pms) {
        super(TConstraint.HELL);
        this.virtual = p_vm;
        this.physicals = new HashSet<PhysicalMachine>();
        this.physicals.addAll(p_pms);
    }

    public HellConstraint(VirtualMachine p_vm, Set<PhysicalMachine> p_pms, Frequency p_start) {
        super(TConstraint.HELL, p_start);
        this.virtual = p_vm;
        this.physicals = new HashSet<PhysicalMachine>();
        this.physicals.addAll(p_pms);
    }

    public HellConstraint(VirtualMachine p_vm, Set<PhysicalMachine> p_pms, Frequency p_start, Frequency p_end) {
        super(TConstraint.HELL, p_start, p_end);
        this.virtual = p_vm;
        this.physicals = new HashSet<PhysicalMachine>();
        this.physicals.addAll(p_pms);
    }

    /**
     * Returns the internal copy, so changes made by callers alter later checks.
     */
    public Set<PhysicalMachine> getPhysicals() {
        return physicals;
    }

    public VirtualMachine getVirtual() {
        return virtual;
    }

    @Override
    public List<Set<? extends Machine>> isVerified() {
        List<Set<? extends Machine>> res = new ArrayList<Set<? extends Machine>>();

        // With an empty host set this test can never hold, so such a constraint never reports
        // anything.
        if (this.virtual.isRunning() && this.physicals.contains(this.virtual.getPhysicalMachine())) {
            Set<VirtualMachine> vms = new HashSet<VirtualMachine>();
            vms.add(this.virtual);
            res.add(vms);
            res.add(this.physicals);
        }

        return res;
    }
}
