/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

import java.util.List;

/** An ordered set of nodes or virtual machines. */
public interface ManagedElementSet<E> extends List<E> {
}
