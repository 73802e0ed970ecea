/*
 * Stand-in for the Entropy placement library, which no registry serves: only the members that
 * syvovio.placement.EntropySimple calls. The solving is handed to choco-solver (ChocoCustomRP).
 */
package entropy.configuration;

import java.util.ArrayList;
import java.util.Collection;

public class DefaultManagedElementSet<E> extends ArrayList<E> implements ManagedElementSet<E> {
    private static final long serialVersionUID = 1L;

    public DefaultManagedElementSet() {
    }

    public DefaultManagedElementSet(Collection<? extends E> pElements) {
        super(pElements);
    }

    @Override
    public boolean add(E pElement) {
        return !contains(pElement) && super.add(pElement);
    }
}
