/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.plan;

import java.util.ArrayList;
import java.util.List;

import entropy.plan.action.Action;

/** The actions that lead from one configuration to the computed one. */
public class TimedReconfigurationPlan {
    private final List<Action> actions = new ArrayList<Action>();

    public List<Action> getActions() {
        return actions;
    }
}
