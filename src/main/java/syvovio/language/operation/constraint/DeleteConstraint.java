/*
 * Removes the registered constraint with this uuid when executed, ignoring the stack and returning
 * an empty result. The string constructor parses an int, so larger uuids need the long
 * constructor.
 */
package syvovio.language.operation.constraint;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.language.result.ResNodeSet;

public class DeleteConstraint implements Operation {

	private long uuid;
	
	public DeleteConstraint(String pUuid) {
		uuid = Integer.parseInt(pUuid);
	}
	
	public DeleteConstraint(long pUuid) {
		uuid = pUuid;
	}
	
	@Override
	public ResNodeSet exec(Stack<Operation> pStack) {
		AllFactories.getUuidManager().removeConstraint(uuid);
		
		return new ResNodeSet();
	}

}
