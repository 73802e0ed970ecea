/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver.
 */
package entropy.plan.choco;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.chocosolver.solver.Model;
import org.chocosolver.solver.Solution;
import org.chocosolver.solver.variables.BoolVar;
import org.chocosolver.solver.variables.IntVar;

import entropy.configuration.Configuration;
import entropy.configuration.ManagedElementSet;
import entropy.configuration.Node;
import entropy.configuration.VirtualMachine;
import entropy.plan.TimedReconfigurationPlan;
import entropy.plan.action.Migration;
import entropy.plan.action.Run;
import entropy.plan.durationEvaluator.ANTLRDurationEvaluator;
import entropy.vjob.PlacementConstraint;

/**
 * Computes where the virtual machines to run go: one host variable per virtual machine over the
 * online nodes, the nodes' CPU and memory capacities, the placement constraints, and the fewest
 * moves of the running ones.
 */
public class ChocoCustomRP {
    private final ANTLRDurationEvaluator durations;

    public ChocoCustomRP(ANTLRDurationEvaluator pDurations) {
        durations = pDurations;
    }

    /**
     * @param pSrc the current configuration
     * @param pRun the virtual machines to run (running ones, and waiting ones to start)
     * @param pWait the virtual machines that stay waiting
     * @param pSleep the virtual machines that stay sleeping where they are
     * @param pStay the nodes whose running virtual machines stay
     * @param pOn the nodes that can host
     * @param pOff the nodes that can not
     * @param pConstraints the placement constraints
     * @return the plan: a Migration for each running virtual machine that changes node, a Run for
     *         each one to start
     * @throws IllegalStateException if no configuration meets the constraints
     */
    public TimedReconfigurationPlan computeWithConstraints(Configuration pSrc,
            ManagedElementSet<VirtualMachine> pRun, ManagedElementSet<VirtualMachine> pWait,
            ManagedElementSet<VirtualMachine> pSleep, ManagedElementSet<Node> pStay,
            ManagedElementSet<Node> pOn, ManagedElementSet<Node> pOff,
            Collection<PlacementConstraint> pConstraints) {
        List<Node> nodes = new ArrayList<Node>(pOn);
        nodes.removeAll(pOff);
        Model model = new Model("placement");
        Map<VirtualMachine, IntVar> hosts = new LinkedHashMap<VirtualMachine, IntVar>();
        List<BoolVar> moves = new ArrayList<BoolVar>();
        for (VirtualMachine vm : pRun) {
            if (pWait.contains(vm) || pSleep.contains(vm)) {
                continue;
            }
            IntVar host = model.intVar(vm.toString(), 0, nodes.size() - 1);
            hosts.put(vm, host);
            int current = nodes.indexOf(pSrc.getLocation(vm));
            if (pSrc.getRunnings().contains(vm) && current >= 0) {
                if (pStay.contains(pSrc.getLocation(vm))) {
                    model.arithm(host, "=", current).post();
                }
                moves.add(model.arithm(host, "!=", current).reify());
            }
        }
        IntVar[] vars = hosts.values().toArray(new IntVar[0]);
        if (vars.length > 0) {
            model.binPacking(vars, hosts.keySet().stream().mapToInt(VirtualMachine::getCPUDemand).toArray(),
                    nodes.stream().map(n -> model.intVar(0, n.getCPUCapacity())).toArray(IntVar[]::new), 0).post();
            model.binPacking(vars, hosts.keySet().stream().mapToInt(VirtualMachine::getMemoryConsumption).toArray(),
                    nodes.stream().map(n -> model.intVar(0, n.getMemoryCapacity())).toArray(IntVar[]::new), 0).post();
        }
        for (PlacementConstraint c : pConstraints) {
            c.post(model, hosts, nodes);
        }
        IntVar cost = model.intVar("moves", 0, moves.size());
        if (!moves.isEmpty()) {
            model.sum(moves.toArray(new BoolVar[0]), "=", cost).post();
        }
        model.getSolver().limitTime("10s");
        Solution best = model.getSolver().findOptimalSolution(cost, Model.MINIMIZE);
        if (best == null) {
            throw new IllegalStateException("No configuration meets the constraints (durations "
                    + durations + ").");
        }
        TimedReconfigurationPlan plan = new TimedReconfigurationPlan();
        for (VirtualMachine vm : hosts.keySet()) {
            Node source = pSrc.getLocation(vm);
            Node destination = nodes.get(best.getIntVal(hosts.get(vm)));
            if (!pSrc.getRunnings().contains(vm)) {
                plan.getActions().add(new Run(vm, destination));
            } else if (destination != source) {
                plan.getActions().add(new Migration(vm, source, destination));
            }
        }
        return plan;
    }
}
