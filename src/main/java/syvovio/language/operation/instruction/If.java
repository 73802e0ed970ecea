/*
 * Runs an 'if[...]else[...]fi' block. It evaluates the operation below it on the stack, then reads
 * the following queued stacks into a true branch (up to Else or Fi) and a false branch (after
 * Else, up to Fi). Nested If/Fi pairs are skipped by counting depth. It compares the first result
 * value with the stored value and puts the chosen branch back at the front of SyvoVioStack. The
 * Else and Fi delimiter stacks are consumed and never re-queued.
 */
package syvovio.language.operation.instruction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ConfigurationException;
import syvovio.exception.ResultException;
import syvovio.language.SyvoVioStack;
import syvovio.language.result.ResNodeSet;

/**
 * Operation representing the 'if[...]else[...]fi' statement.
 * 
 */
public class If implements Operation {
    /** Comparator to use, among {==, <=, <, >=, >}. */
    private String operator;
    /** Right value to test. */
    private String value;

    /**
     * Constructor.
     * @param pOp The operator to compare values.
     * @param pVal The value to compare to the left values.
     * @throws ConfigurationException Declared configuration error.
     */
    public If(final String pOp, final String pVal) throws ConfigurationException {
        // No validation happens here; an operator outside the five handled below leaves the
        // condition false.
        operator = pOp;
        value = pVal;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        Operation op = pStack.pop();
        ResNodeSet elems = op.exec(pStack);
        // Only the first node of this result is compared below, so it must not be empty.
        if (elems.isEmpty()) {
            throw new ResultException("No element to check the condition of the 'if' instruction.");
        } else {
            List<Stack<Operation>> listOpsTrue = new ArrayList<Stack<Operation>>();
            List<Stack<Operation>> listOpsFalse = new ArrayList<Stack<Operation>>();
            Stack<Operation> temp = SyvoVioStack.first();
            // Nesting depth; a branch ends only at an Else or Fi seen while this is zero.
            int fi = 0;
            while (!(temp.peek() instanceof Fi) && !(temp.peek() instanceof Else) || fi > 0) {
                // Example: stacks headed If, X, Fi, Fi. If raises the depth to 1, X is kept, and
                // the first Fi drops it to 0 but is kept as the inner end. The second Fi then
                // stops the loop.
                if (temp.peek() instanceof If) { // Nested if statement
                    fi++;
                }
                if (temp.peek() instanceof Fi) { // End of nested if statement
                    fi--;
                }
                // Inserting at index 0 leaves the list in reverse of the order the stacks were
                // read.
                listOpsTrue.add(0, temp);
                temp = SyvoVioStack.first();
            }
            // The stack that ended the loop is an Else or Fi and is not kept; after an Else, the
            // next stack starts the false branch, with the depth back at zero.
            if (temp.peek() instanceof Else) {
                temp = SyvoVioStack.first();
                while (!(temp.peek() instanceof Fi) || fi > 0) {
                    if (temp.peek() instanceof If) { // Nested if statement
                        fi++;
                    }
                    if (temp.peek() instanceof Fi) { // End of nested if statement
                        fi--;
                    }
                    listOpsFalse.add(0, temp);
                    temp = SyvoVioStack.first();
                }
            }
            boolean condition = false;
            if (operator.equals("==")) {
                // "==" compares strings; the other operators parse both sides as int, so a
                // non-numeric value throws NumberFormatException. Example: result "5", value "3",
                // ">" gives true.
                if (elems.iterator().next().getResult().equals(value)) {
                    condition = true;
                }
            } else if (operator.equals(">")) {
                if (Integer.parseInt(elems.iterator().next().getResult()) > Integer.parseInt(value)) {
                    condition = true;
                }
            } else if (operator.equals(">=")) {
                if (Integer.parseInt(elems.iterator().next().getResult()) >= Integer.parseInt(value)) {
                    condition = true;
                }
            } else if (operator.equals("<")) {
                if (Integer.parseInt(elems.iterator().next().getResult()) < Integer.parseInt(value)) {
                    condition = true;
                }
            } else if (operator.equals("<=")) {
                if (Integer.parseInt(elems.iterator().next().getResult()) <= Integer.parseInt(value)) {
                    condition = true;
                }
            }
            if (condition) { // Create a stack with operations to run
                SyvoVioStack.addFirst(listOpsTrue);
            } else if (!listOpsFalse.isEmpty()) {
                SyvoVioStack.addFirst(listOpsFalse);
            }
        }
        return new ResNodeSet();
    }

}
