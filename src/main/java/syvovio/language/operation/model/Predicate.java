package syvovio.language.operation.model;

import java.util.Stack;

import syvovio.api.Comparator;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ComparatorImpl;
import syvovio.language.result.ResNodeSet;

/**
 * Operation that filters elements on the conditions given as parameters during the construction.
 * 
 */
public class Predicate implements Operation {
    /**
     * Set operator of the predicate.
     */
    private String setOperator;
    /**
     * Id of a property of the element.
     */
    private String id;
    /**
     * Comparator used.
     */
    private String comparaison;
    /**
     * The axe used when no set operator is given.
     */
    private String axe;
    /**
     * The value to test to conditions of the predicate.
     */
    private String value;

    /**
     * Constructor.
     * @param pOp Set operator of the predicate.
     * @param pId Id of a property of the element.
     * @param pVal Value to which to compare ids.
     * @param pAxe Axe used when no set operator is given.
     * @param pComp Comparator used.
     */
    public Predicate(final String pOp, final String pId, final String pVal, final String pAxe, final String pComp) {
        setOperator = pOp;
        id = pId;
        comparaison = pComp;
        value = pVal;
        axe = pAxe;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        ResNodeSet result = new ResNodeSet();
        // The operand comes from the operation on top of the stack.
        Operation op = pStack.pop();
        Comparator comparator;
        // With a set operator, ComparatorImpl gets it and the flag true; without one, the axe,
        // possibly null, takes the same position with the flag false.
        if (setOperator != null) {
            comparator = new ComparatorImpl(op.exec(pStack), setOperator, id, value, true);
        } else {
            if (axe == null) {
                comparator = new ComparatorImpl(op.exec(pStack), null, id, value, false);
            } else {
                comparator = new ComparatorImpl(op.exec(pStack), axe, id, value, false);
            }
        }
        // A comparator outside the five listed adds nothing, so the result is empty rather than an
        // error.
        if (comparaison.equals("==")) {
            result.addAll(comparator.eq());
        } else if (comparaison.equals(">")) {
            result.addAll(comparator.gt());
        } else if (comparaison.equals("<")) {
            result.addAll(comparator.lt());
        } else if (comparaison.equals(">=")) {
            result.addAll(comparator.geq());
        } else if (comparaison.equals("<=")) {
            result.addAll(comparator.leq());
        }
        return result;
    }

}
