/*
 * Evaluates the operand on top of the stack and returns a one-entry set holding its text form with
 * every '.' removed, so 'a.b.' becomes 'ab'.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

public class EchoVar implements Operation
{
    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        final Operation op = pStack.pop();
        final ResNodeSet result = op.exec(pStack);
        final ResNodeSet val = new ResNodeSet();
        val.add(result.toString().replace(".", ""));
        return val;
    }
}
