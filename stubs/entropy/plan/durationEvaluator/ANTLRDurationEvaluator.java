/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.plan.durationEvaluator;

import java.util.Arrays;
import java.util.List;

/** The duration expressions of the actions; the stand-in solver does not use them. */
public class ANTLRDurationEvaluator {
    private final List<String> durations;

    public ANTLRDurationEvaluator(String pMigration, String pRun, String pStop, String pSuspend,
            String pResume, String pStartup, String pShutdown, String pInstantiate) {
        durations = Arrays.asList(pMigration, pRun, pStop, pSuspend, pResume, pStartup, pShutdown, pInstantiate);
    }

    @Override
    public String toString() {
        return durations.toString();
    }
}
