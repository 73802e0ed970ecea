/*
 * Expands a 'for[...]rof' loop into one run per grid element. It takes the BeginFor stack at the
 * head of SyvoVioStack and executes it, which yields the loop's grid elements plus a plain value
 * that names the loop variable. Every remaining queued stack becomes the loop body. For each
 * element, it queues a stack that selects that element by name and binds the variable, followed by
 * a copy of the body. A nested BeginFor raises ResultException.
 */
package syvovio.language.operation.instruction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import syvovio.api.GridElement;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.SyvoVioStack;
import syvovio.language.operation.SetVar;
import syvovio.language.operation.model.ByName;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

/**
 * Operation that execute a 'for[]rof' statement and create specific operation for each
 * grid elements on which loop operates.
 * 
 */
public class EndFor implements Operation {
    /** Operations to read. */
    List<Operation> operations = new LinkedList<Operation>();

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        List<Stack<Operation>> temp = new ArrayList<Stack<Operation>>();
        Stack<Operation> stack = SyvoVioStack.first();
        // The loop must start with the BeginFor head; any other operation here means the queued
        // stacks are out of order.
        Operation op = stack.pop();
        if (!(op instanceof BeginFor)) {
            throw new ResultException("Bug in the SyvoVioStack. Expects 'BeginFor' but has '" + op.getClass() + "'.");
        }
        ResNodeSet forVal = op.exec(stack);
        // The HashSet drops duplicate elements, so each element gets one iteration, but the
        // iteration order is not defined.
        Set<GridElement> ges = new HashSet<GridElement>();
        String var = "";
        for (ResNode rn : forVal) {
            GridElement ge = rn.getElement();
            if (ge != null) {
                ges.add(ge);
            } else {
                var = rn.getResult();
            }
        }
        // Every stack still queued after the head is taken as loop body, up to the end of the
        // queue.
        while (!SyvoVioStack.isEmpty()) {
            Stack<Operation> actionsLoop = SyvoVioStack.first();
            if (actionsLoop.peek() instanceof BeginFor) {
                throw new ResultException("Nested for loop in another for loop is not implemented yet.");
            } else {
                temp.add(actionsLoop);
            }
        }
        Set<String> name = new HashSet<String>();
        for (GridElement ge : ges) {
            List<Stack<Operation>> save = new ArrayList<Stack<Operation>>();
            // Running an operation pops from its stack, so each iteration needs its own stacks;
            // only the Stack objects are new, and the Operation objects inside are shared.
            for (Stack<Operation> s : temp) { // Creation of copies
                Stack<Operation> saveStack = new Stack<Operation>();
                saveStack.addAll(s);
                save.add(saveStack);
            }
            Stack<Operation> newOps = new Stack<Operation>();
            // Reusing one set is fine because ByName copies the names into its own result set in
            // its constructor.
            name.clear();
            name.add(ge.getName());
            newOps.add(new ByName(name));
            newOps.add(new SetVar(var));
            SyvoVioStack.addLast(newOps);
            SyvoVioStack.addLast(save);
        }
        return new ResNodeSet();
    }

}
