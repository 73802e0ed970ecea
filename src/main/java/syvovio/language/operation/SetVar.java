package syvovio.language.operation;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.console.Variables;
import syvovio.language.result.ResNodeSet;

public class SetVar implements Operation
{
    /**
     * Name of the variable.
     */
    private String var;

    /**
     * Default constructor.
     * 
     * @param pVar
     *            the name of the variable to set
     */
    public SetVar(final String pVar)
    {
        var = pVar;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        final Operation op = pStack.pop();
        // The operand is evaluated once, at assignment, and the variable holds that result. The
        // empty return means nothing is printed.
        Variables.setVar(var, op.exec(pStack));

        return new ResNodeSet();
    }
}
