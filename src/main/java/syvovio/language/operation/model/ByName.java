/*
 * Looks up grid elements by name through the factory. Names containing '*' or '?' go to fromRegEx
 * as patterns; other names are matched exactly. Names are copied at construction, so later changes
 * to the caller's set have no effect, and the operand stack is not read.
 */
package syvovio.language.operation.model;

import java.util.Set;
import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.Operation;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

/**
 * Operation that filters by a list of name.
 * 
 */
public class ByName implements Operation {
    /**
     * Name of elements to fetch.
     */
    private ResNodeSet params = new ResNodeSet();

    /**
     * Constructor.
     * @param pName The set of names to filter.
     */
    public ByName(final Set<String> pName) {
        for (String s : pName) {
            params.add(s);
        }
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) {
        ResNodeSet result = new ResNodeSet();
        for (ResNode rn : params) {
            String name = rn.getResult();
            if (name.contains("*") || name.contains("?")) {
                result.addAllGenericElements(AllFactories.getFactory().fromRegEx(name));
            } else {
                GridElement ge = AllFactories.getFactory().getFromName(name);
                // An exact name that matches no element is skipped, so unknown names give fewer
                // results instead of an error.
                if (ge != null) {
                    result.add(ge);
                }
            }
        }
        return result;
    }

}
