package syvovio.language.operation.model;

import java.util.Stack;

import syvovio.api.Comparator;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.BasicComparatorImpl;
import syvovio.language.result.ResNode;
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
        // Each result value of the previous operation is compared, and the first that holds gives
        // true. With no value, or none that holds, the answer is false.
        for (ResNode rn : op.exec(pStack)) {
            Comparator comparator = new BasicComparatorImpl(rn.getResult(), value);
            result.clear();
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
            if (!result.isEmpty() && Boolean.parseBoolean(result.iterator().next().getResult())) {
                return result;
            }
        }
        return new ResNodeSet(new ResNode(Boolean.FALSE.toString()));
    }

}
