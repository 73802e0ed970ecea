/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.vjob;

import java.util.ArrayList;
import java.util.Collection;

/** A copy of a set of nodes or virtual machines, so the caller may clear and reuse its own. */
public class ExplodedSet<E> extends ArrayList<E> {
    private static final long serialVersionUID = 1L;

    public ExplodedSet(Collection<? extends E> pElements) {
        super(pElements);
    }
}
