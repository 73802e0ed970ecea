package syvovio.language.operation;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.language.operation.model.SinglePredicate;
import syvovio.language.result.ResNodeSet;

public class Event implements Operation
{
    /**
     * Trigger when an event is matched.
     */
    private Stack<Operation> operation = new Stack<Operation>();

    /**
     * Comparator of the event.
     */
    private String comparator;

    /**
     * Value to compare.
     */
    private String value;

    /**
     * Expression registered by the event.
     */
    private String expression;

    /**
     * Constructor.
     * 
     * @param pComp
     *            the comparator of the event
     * @param pValue
     *            the value of the event
     * @param pExp
     *            the expression registered by the event
     */
    public Event(final String pComp, final String pValue, final String pExp)
    {
        comparator = pComp;
        value = pValue;
        expression = pExp;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
    {
        // The remaining stack is copied without popping, then the predicate is pushed on top, so
        // it is the first operation popped when the event runs. The field is cleared first, so
        // each call registers only its own operations.
        operation.clear();
        operation.addAll(pStack);
        operation.add(new SinglePredicate(comparator, value));
        AllFactories.getGuardian().addUserEvent(operation, expression);
        return new ResNodeSet();
    }
}
