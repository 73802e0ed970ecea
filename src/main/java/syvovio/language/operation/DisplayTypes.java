/*
 * Prints the factory's list of physical or logical element types, chosen by the string given at
 * construction. It pops nothing and returns an empty set.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

public class DisplayTypes implements Operation
{
    /**
     * The type to display.
     */
    private String type;

    /**
     * Constructor.
     * 
     * @param pType
     *            the type to display
     */
    public DisplayTypes(final String pType)
    {
        type = pType;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException
    {
        try
        {
            // Matching is exact and case-sensitive, and any other type string prints nothing.
            if (type.equals("physical"))
            {
                System.out.println(AllFactories.getFactory().getPhysicalTypes());
            }
            else if (type.equals("logical"))
            {
                System.out.println(AllFactories.getFactory().getLogicalTypes());
            }
        }
        catch (final Exception e)
        {
            // Only the message of the failure is kept in the ResultException.
            throw new ResultException(e.getMessage());
        }

        return new ResNodeSet();
    }
}
