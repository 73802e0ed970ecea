/*
 * Reports the constraints attached to the machines that the top operation on the stack produces.
 * Each constraint gives one line with its uuid, its console expression and an ON or OFF state.
 */
package syvovio.language.operation.constraint;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class ListConstraint implements Operation {

	@Override
	public ResNodeSet exec(Stack<Operation> pStack) throws ResultException {
		// Pops exactly one operation, which lets it consume its own operands; an empty stack
		// throws EmptyStackException.
		Operation op = pStack.pop();
		ResNodeSet res = new ResNodeSet();
		
		ResNodeSet elems = op.exec(pStack);
		
		// Elements that are neither physical nor virtual machines add nothing. Each line begins
		// with a newline, then the uuid in angle brackets, the expression and [ON] or [OFF].
		for(ResNode rn: elems) {
			if(rn.getElement() instanceof PhysicalMachine) {
				
				for(long uuid: AllFactories.getUuidManager().getPmConstraints((PhysicalMachine) rn.getElement())) {
					res.add("\n<" + uuid + "> " + AllFactories.getConsole().getExpression(uuid) + " [" + (AllFactories.getUuidManager().getConstraint(uuid).isEnabled() ? "ON" : "OFF") + "]");
				}
				
			} else if(rn.getElement() instanceof VirtualMachine) {
				
				for(long uuid: AllFactories.getUuidManager().getVmConstraints((VirtualMachine) rn.getElement())) {
					res.add("\n<" + uuid + "> " + AllFactories.getConsole().getExpression(uuid) + " [" + (AllFactories.getUuidManager().getConstraint(uuid).isEnabled() ? "ON" : "OFF") + "]");
				}
				
			}
		}
		
		return res;
	}

}
