package syvovio.language.operation;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ConfigurationException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;
import syvovio.language.result.SetFunction;

/**
 * Applies a named set function to its operand's result and returns a one-element set.
 */
public class MathFunc implements Operation
{
    /**
     * Name of the function.
     */
    private String function;

    /**
     * Name of the property.
     */
    private String property;

    /**
     * Constructor with a property.
     * 
     * @param pFunc
     *            the function to apply
     * @param pProp
     *            the name of the property
     * @throws ConfigurationException
     *             declared but not thrown here
     */
    public MathFunc(final String pFunc, final String pProp)
            throws ConfigurationException
    {
        function = pFunc;
        property = pProp;
    }

    /**
     * Constructor without property.
     * 
     * @param pFunc
     *            the function to apply
     * @throws ConfigurationException
     *             declared but not thrown here
     */
    public MathFunc(final String pFunc) throws ConfigurationException
    {
        function = pFunc;
        property = null;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        final ResNodeSet result = new ResNodeSet();
        final Operation op = pStack.pop();
        final SetFunction f;
        // A null property selects the SetFunction constructor that takes no property.
        if (property != null)
        {
            f = new SetFunction(op.exec(pStack), function, property);
        }
        else
        {
            f = new SetFunction(op.exec(pStack), function);
        }
        // The result always has exactly one element, whatever f.exec returns.
        result.add(f.exec());
        return result;
    }
}
