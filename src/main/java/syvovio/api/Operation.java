package syvovio.api;

import java.util.Stack;

import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

/**
 * The Operation interface defines the behaviour of any operation which can be
 * applied on a result, i.e a set of ResNodes
 *
 */
public interface Operation {
	/**
	 * Realize this operation on the stack pStack and give the new set of nodes
	 * as result 
	 * 
	 * @param pStack the stack of operations to exec 
	 * @return the resulting set of operations
	 * @throws ResultException if the execution of the stack fails somehow
	 */
	public ResNodeSet exec(Stack<Operation> pStack) throws ResultException;
}
