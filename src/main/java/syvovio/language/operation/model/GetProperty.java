package syvovio.language.operation.model;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

/**
 * Stores in the result the property of the current result.
 * 
 */
public class GetProperty implements Operation {
    /** Property extension to get in the element used for the current result. */
    private String property;

    /**
     * Constructor.
     * @param pProp The property extension to use for getting the property of the element.
     */
    public GetProperty(final String pProp) {
        property = pProp;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        // Reports an empty stack as a ResultException, before pop would throw EmptyStackException.
        if (pStack.isEmpty()) {
            throw new ResultException("Get property from an empty set of grid elements.");
        }
        Operation op = pStack.pop();
        ResNodeSet result = new ResNodeSet();
        for (ResNode rn : op.exec(pStack)) {
            // Each source node's grid element is read for the property, so the previous operation
            // must yield elements, not plain values.
            result.add(rn.getElement().getProperty(property));
        }
        return result;
    }

}
