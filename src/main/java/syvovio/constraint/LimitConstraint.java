/*
 * Caps how many running virtual machines one physical host may carry; the limit is stored as
 * given, with no range check. isVerified counts the running machines among the host's lower
 * elements. Only when that count exceeds the limit does it return the host as a singleton,
 * followed by those running machines; here the host comes first, unlike the other constraints.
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

public class LimitConstraint extends TimeConstraintAbstract {

    private PhysicalMachine physical;
    private int vmlimit;

    public LimitConstraint(PhysicalMachine p_pm, int p_lim) {
        super(TConstraint.LIMIT);
        this.physical = p_pm;
        this.vmlimit = p_lim;
    }

    public LimitConstraint(PhysicalMachine p_pm, int p_lim, Frequency p_start) {
        super(TConstraint.LIMIT, p_start);
        this.physical = p_pm;
        this.vmlimit = p_lim;
    }

    public LimitConstraint(PhysicalMachine p_pm, int p_lim, Frequency p_start, Frequency p_end) {
        super(TConstraint.LIMIT, p_start, p_end);
        this.physical = p_pm;
        this.vmlimit = p_lim;
    }

    public PhysicalMachine getPhysical() {
        return physical;
    }

    public int getVmLimit() {
        return vmlimit;
    }

    @Override
    public List<Set<? extends Machine>> isVerified() {
        Set<VirtualMachine> vms = new HashSet<VirtualMachine>();
        List<Set<? extends Machine>> res = new ArrayList<Set<? extends Machine>>();
        int nbVms = 0;
        for (VirtualMachine vm : this.physical.getLowerElements()) {
            if (vm.isRunning()) {
                vms.add(vm);
                nbVms++;
            }
        }
        // Strictly greater: with a limit of 2, two running machines pass and three produce a
        // report; with a limit of 0, a single running machine is enough.
        if (nbVms > this.vmlimit) {
            Set<PhysicalMachine> m = new HashSet<PhysicalMachine>();
            m.add(this.physical);
            res.add(m);
            res.add(vms);
        }
        return res;
    }
}
