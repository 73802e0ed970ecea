package syvovio.language.operation;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ConfigurationException;
import syvovio.exception.ResultException;
import syvovio.language.console.Variables;
import syvovio.language.result.ResNodeSet;

public class GetVar implements Operation
{
    /**
     * Name of the variable.
     */
    private String var;

    /**
     * Constructor.
     * 
     * @param pVar
     *            the name of the variable
     * @throws ConfigurationException
     *             declared but not thrown here
     */
    public GetVar(final String pVar) throws ConfigurationException
    {
        var = pVar;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        // The lookup happens at execution time, so a variable set earlier in the session is
        // visible. An unknown name throws a ResultException. No operands are popped.
        return Variables.getVar(var);
    }
}
