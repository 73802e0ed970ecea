package syvovio.language.operation.instruction;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

/**
 * Operation representing the 'else' keyword, marking the start of the operations run
 * when the 'if' condition is false. Executing it does nothing.
 * 
 */
public class Else implements Operation {

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        // Only a marker that If looks for when splitting the queued stacks into branches, so
        // executing it yields an empty result.
        return new ResNodeSet();
    }

}
