/*
 * Marks the end of an 'if' block: If scans for it as a delimiter, and running it returns an empty
 * result.
 */
package syvovio.language.operation.instruction;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

/**
 * Terminate an 'if' statement.
 * 
 */
public class Fi implements Operation {

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        return new ResNodeSet();
    }

}
