package syvovio.language.operation.instruction;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

/**
 * Operation that includes all element from the begin to the end of a for loop.
 * 
 */
public class BeginFor implements Operation {
    /** List of all elements inside the "for[...]rof" block. */
    private Stack<Operation> elems = new Stack<Operation>();
    /** Variable used to copy on grid elements resulting from the for condition to create new operations. */
    private String var;

    /**
     * Constructor, stores the 'for' variable name and copy the stack in this object, as operations recorded.
     * @param pVar The 'for' variable name.
     * @param pSt The stack containing all operations.
     */
    public BeginFor(final String pVar, final Stack<Operation> pSt) {
        var = pVar;
        elems.addAll(pSt);
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        // Runs the top recorded operation against the rest of the recorded copy, not against
        // pStack, so each call uses up elements of that copy.
        Operation op = elems.pop();
        ResNodeSet result = op.exec(elems);
        // The loop variable name is added as a node without a grid element, which EndFor reads
        // back as the variable to set.
        result.add(var);
        return result;
    }

}
