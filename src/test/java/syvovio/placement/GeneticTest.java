/*
 * Checks that Genetic's scoring counts a LimitConstraint: it scores one fixed mapping before and
 * after adding the constraint on node1.
 */
package syvovio.placement;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import syvovio.AllFactories;
import syvovio.SyvoVioTestCase;
import syvovio.constraint.LimitConstraint;

/** Genetic's scoring of candidate placements. */
public class GeneticTest extends SyvoVioTestCase {

    @Test
    public void aLimitIsCheckedOnEachCandidate() throws Exception {
        Genetic genetic = new Genetic(Arrays.asList(pm("node1"), pm("node2"), pm("node3")));
        genetic.initialize();
        // Every VM on node1, which hosts two of them now.
        Mapping allOnNode1 = new Mapping(3, 3);
        for (int i = 0; i < 3; i++) {
            allOnNode1.addHosting(0, i);
        }
        // Baseline score of the mapping with no limit on node1.
        int free = genetic.scoring(genetic.getInit(), allOnNode1);
        AllFactories.getUuidManager().addConstraint(new LimitConstraint(pm("node1"), 2));
        // Three VMs against a limit of 2 on node1 must raise the score by exactly one.
        assertEquals(free + 1, genetic.scoring(genetic.getInit(), allOnNode1));
    }
}
