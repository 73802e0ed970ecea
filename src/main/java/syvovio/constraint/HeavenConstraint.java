/*
 * Requires one virtual machine to run only on hosts of a given set. The constructors copy the host
 * set and pass any start and end frequencies to the base class. isVerified reports a violation
 * only while the machine is running on a host outside the set. The report is a singleton holding
 * the machine, followed by the allowed hosts; a stopped machine, or one on an allowed host, yields
 * an empty list.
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

public class HeavenConstraint extends TimeConstraintAbstract {

    private VirtualMachine virtual;
    private Set<PhysicalMachine> physicals;

    public HeavenConstraint(VirtualMachine p_vm, Set<PhysicalMachine> p_pms) {
        super(TConstraint.HEAVEN);
        this.virtual = p_vm;
        this.physicals = new HashSet<PhysicalMachine>();
        this.physicals.addAll(p_pms);
    }

    public HeavenConstraint(VirtualMachine p_vm, Set<PhysicalMachine> p_pms, Frequency p_start) {
        super(TConstraint.HEAVEN, p_start);
        this.virtual = p_vm;
        this.physicals = new HashSet<PhysicalMachine>();
        this.physicals.addAll(p_pms);
    }

    public HeavenConstraint(VirtualMachine p_vm, Set<PhysicalMachine> p_pms, Frequency p_start, Frequency p_end) {
        super(TConstraint.HEAVEN, p_start, p_end);
        this.virtual = p_vm;
        this.physicals = new HashSet<PhysicalMachine>();
        this.physicals.addAll(p_pms);
    }

    public Set<PhysicalMachine> getPhysicals() {
        return physicals;
    }

    public VirtualMachine getVirtual() {
        return virtual;
    }

    @Override
    public List<Set<? extends Machine>> isVerified() {
        List<Set<? extends Machine>> res = new ArrayList<Set<? extends Machine>>();
        // A stopped machine is never checked against the set, so even an empty host set produces a
        // report only once the machine runs.
        if (this.virtual.isRunning() && !this.physicals.contains(this.virtual.getPhysicalMachine())) {
            Set<VirtualMachine> vms = new HashSet<VirtualMachine>();
            vms.add(this.virtual);
            res.add(vms);
            res.add(this.physicals);
        }
        return res;
    }
}
