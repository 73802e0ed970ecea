/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.vjob;

import java.util.ArrayList;

/** A list of sets of elements. */
public class ExplodedMultiSet<E> extends ArrayList<ExplodedSet<E>> {
    private static final long serialVersionUID = 1L;
}
