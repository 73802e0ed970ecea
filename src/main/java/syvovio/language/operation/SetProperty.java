package syvovio.language.operation;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.PropertyException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class SetProperty implements Operation
{
    /**
     * Name of the property.
     */
    private String property;

    /**
     * Value of the property.
     */
    private String value;

    /**
     * Constructor.
     * 
     * @param pProp
     *            the name of the property
     * @param pVal
     *            the value of the property
     */
    public SetProperty(final String pProp, final String pVal)
    {
        property = pProp;
        value = pVal;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        final Operation op = pStack.pop();
        // The same property and raw string value are set on every element. The first
        // PropertyException stops the loop, so earlier elements keep the new value.
        for (final ResNode rn : op.exec(pStack))
        {
            try
            {
                rn.getElement().setProperty(property, value);
            }
            catch (final PropertyException e)
            {
                throw new ResultException(e.getMessage());
            }
        }
        return new ResNodeSet();
    }
}
