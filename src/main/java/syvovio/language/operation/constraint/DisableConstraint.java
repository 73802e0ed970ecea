/*
 * Disables the constraint with the given uuid through the uuid manager without touching the stack.
 * The string form is parsed as an int and widened to long.
 */
package syvovio.language.operation.constraint;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.language.result.ResNodeSet;

public class DisableConstraint implements Operation {

	private long uuid;
	
	public DisableConstraint(String pUuid) {
		uuid = Integer.parseInt(pUuid);
	}
	
	public DisableConstraint(long pUuid) {
		uuid = pUuid;
	}
	
	@Override
	public ResNodeSet exec(Stack<Operation> pStack) {
		AllFactories.getUuidManager().disable(uuid);
		
		return new ResNodeSet();
	}

}
