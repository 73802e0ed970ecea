package syvovio.api;

import java.util.List;
import java.util.Set;

import syvovio.executor.ActionAbstract;

/**
 * Extends Runnable so an implementation can itself be scheduled; the scheduler casts it to
 * ActionExecutorImpl and puts it on its Timer.
 */
public interface ActionExecutor extends Runnable {
	/**
	 * Clear all actions
	 * From now, everything is released: all pending actions will have a undefined behaviour
	 */
	public void clear();
	/**
	 * Add an action to the ActionExecutor
	 * 
	 * @param action
	 */
	public void addScript(ActionAbstract action);
	/**
	 * Add actions to the ActionExecutor
	 * @param actions
	 */
	public void addScript(List<ActionAbstract> actions);
	
	public void validateAction(ActionAbstract action);
	
	/**
	 * Consult the list of executing actions
	 * 
	 * @return the threads list actions
	 */
	public Set<ActionAbstract> getExecutingActions();
	/**
	 * Consult the list of future actions
	 * 
	 * @return the futur actions list, with actions which has to be execute by the all resources, to be ready to execute.
	 */
	public Set<ActionAbstract> getFutureActions();
	
}
