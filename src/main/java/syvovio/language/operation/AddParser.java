/*
 * Wraps the addition of a named VJob through a new GridParser as a stack operation. It pops no
 * operands and returns an empty set.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;
import syvovio.parser.GridParser;

public class AddParser implements Operation
{
    /**
     * VJob to add.
     */
    private String vjobName;

    /**
     * Constructor.
     * 
     * @param pName
     *            the name of the VJob to add
     */
    public AddParser(final String pName)
    {
        vjobName = pName;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        try
        {
            new GridParser().addVJob(vjobName);
        }
        catch (final Exception e)
        {
            // Any failure, checked or not, reaches the console as a ResultException that carries
            // only the original message.
            throw new ResultException(e.getMessage());
        }

        return new ResNodeSet();
    }
}
