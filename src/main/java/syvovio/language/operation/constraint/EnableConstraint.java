/*
 * Re-enables a constraint by uuid through the uuid manager and leaves the stack untouched.
 */
package syvovio.language.operation.constraint;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.exception.PlacementException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

public class EnableConstraint implements Operation {

	private long uuid;
	
	public EnableConstraint(String pUuid) {
		// Parsed as an int, so text beyond int range throws NumberFormatException.
		uuid = Integer.parseInt(pUuid);
	}
	
	public EnableConstraint(long pUuid) {
		uuid = pUuid;
	}
	
	@Override
	public ResNodeSet exec(Stack<Operation> pStack) throws ResultException {
		// A placement failure while enabling is rethrown as ResultException carrying the same
		// message.
		try {
			AllFactories.getUuidManager().enable(uuid);
		} catch (PlacementException e) {
			throw new ResultException(e.getMessage());
		}
		
		return new ResNodeSet();
	}

}
