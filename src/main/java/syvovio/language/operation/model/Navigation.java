package syvovio.language.operation.model;

import java.util.HashSet;
import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.exception.ConfigurationException;
import syvovio.factory.ElementBuilder;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

/**
 * Helper used to navigate between elements using predefined links between elements.
 * 
 */
public class Navigation {
    /**
     * The grid elements used as source of the search and as intermediate steps for the search.
     */
    private Set<GridElement> currentElements = new HashSet<GridElement>();
    /**
     * The current type to navigate to access to the destination type.
     */
    private String currentType;
    /**
     * The final destination type.
     */
    private String dstType;
    /**
     * The factory to use for getting types, links and elements.
     */
    private ElementBuilder factory = AllFactories.getFactory();
    /**
     * Destination type is upper or lower.
     */
    private boolean down;

    /**
     * Constructor of navigation.
     * @param pSrc The grid elements used as start of the navigation.
     * @param pType The destination type.
     * @throws ConfigurationException If there is no source or the destination type does not exist.
     */
    public Navigation(final ResNodeSet pSrc, final String pType) throws ConfigurationException {
        // With no source there is no element to take the starting type from.
        if (pSrc.isEmpty()) {
            throw new ConfigurationException("No source for the navigation.");
        }
        for (ResNode rn : pSrc) {
            // Null elements are skipped.
            addInCurrent(rn.getElement());
        }
        if (!factory.isExistingType(pType)) {
            throw new ConfigurationException("Type '" + pType + "' does not exist.");
        }
        // The starting type comes from the first grid element alone, so all sources are taken to
        // share it. Plain values carry no type.
        if (currentElements.isEmpty()) {
            throw new ConfigurationException("No grid element to navigate from.");
        }
        currentType = currentElements.iterator().next().getType();
        dstType = pType;
        // down is true when compare ranks the source type before the destination type; it only
        // picks the direction of each step.
        down = factory.compare(currentType, dstType) < 0;
    }

    /**
     * Follows all links necessary to go from the starting element to the destination type.
     * @return A set of elements of destination type.
     */
    public Set<GridElement> follow() {
        // Each pass moves one type level, replacing the current elements with their linked
        // neighbours, until the current type equals the destination. Physical and logical types
        // form one chain joined at their last types.
        while (!currentType.equals(dstType)) {
            Set<GridElement> elems = new HashSet<GridElement>(currentElements);
            currentElements.clear();
            try {
                if (factory.getPhysicalTypes().contains(currentType)) {
                    if (down) {
                        for (GridElement ge : elems) {
                            currentElements.addAll(ge.getLowerElements());
                        }
                        // From the last physical type the walk crosses into the logical types at
                        // their last type.
                        if (currentType.equals(factory.getLastPhysicalType())) {
                            currentType = factory.getLastLogicalType();
                        } else {
                            currentType = factory.lowerType(currentType);
                        }
                    } else {
                        for (GridElement ge : elems) {
                            // Each element has a single upper element, so several children sharing
                            // a parent give one element in the set.
                            currentElements.add(ge.getUpperElement());
                        }
                        currentType = factory.upperType(currentType);
                    }
                } else if (factory.getLogicalTypes().contains(currentType)) {
                    if (down) {
                        for (GridElement ge : elems) {
                            currentElements.add(ge.getUpperElement());
                        }
                        currentType = factory.upperType(currentType);
                    } else {
                        for (GridElement ge : elems) {
                            currentElements.addAll(ge.getLowerElements());
                        }
                        if (currentType.equals(factory.getLastLogicalType())) {
                            // From the last logical type the walk crosses into the physical types
                            // at their last type.
                            currentType = factory.getLastPhysicalType();
                        } else {
                            currentType = factory.lowerType(currentType);
                        }
                    }
                }
            } catch (ConfigurationException e) {
                // The type cannot advance, so the walk ends here with no element.
                e.printStackTrace();
                break;
            }
        }
        // Returns the internal set itself, not a copy.
        return currentElements;
    }

    /**
     * Add in currentElements (i.e. in the result of current step). Checks if not null the element.
     * @param pGe The element to add.
     */
    private void addInCurrent(final GridElement pGe) {
        // Null elements are ignored, so the current set never holds null.
        if (pGe != null) {
            currentElements.add(pGe);
        }
    }

}
