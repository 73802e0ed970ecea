package syvovio.language.operation.model;

import java.util.Stack;

import syvovio.api.Comparator;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.BasicComparatorImpl;
import syvovio.language.result.ResNodeSet;

/**
 * Operation that compare the current values with the value given as parameter of the constructor.
 * 
 */
public class SinglePredicate implements Operation {
    /**
     * Comparator used.
     */
    private String comparaison;
    /**
     * The right value to test against the current values.
     */
    private String value;

    /**
     * Constructor.
     * @param pComp The comparator to use, among {==, <=, <, >=, >}.
     * @param pVal The value for the right side of the comparison to test to the result values.
     */
    public SinglePredicate(final String pComp, final String pVal) {
        comparaison = pComp;
        value = pVal;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        ResNodeSet result = new ResNodeSet();
        Operation op = pStack.pop();
        // Only the first result value of the previous operation is compared, so that operation
        // must yield at least one node.
        Comparator comparator = new BasicComparatorImpl(op.exec(pStack).iterator().next().getResult(), value);
        // A comparator outside the five listed leaves the result empty.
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
