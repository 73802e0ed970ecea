package syvovio.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.exception.PlacementException;
import syvovio.executor.ActionAbstract;

/**
 * Abstract class for scheduling algorithm.
 */
public abstract class PlacementAlgorithm extends TimerTask {
	
	/**
	 * Logger
	 */
	private static final Logger logger = Logger.getLogger(PlacementAlgorithm.class.getSimpleName());
	
	
	/**
	 * Physical Machines
	 */
	protected List<PhysicalMachine> allPms = new ArrayList<>();
	
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it are seen by
	 * solve().
	 */
	protected PlacementAlgorithm(final List<PhysicalMachine> pPms) {
		allPms = pPms;
	}
	
	/**
	 * Calculates a new mapping, based on actual host usage statistics.
	 * 
	 * @return the list of scheduledActions
	 * @throws PlacementException
	 * 
	 */
	public abstract List<ActionAbstract> solve() throws PlacementException;

	/**
	 * Calculates a new mapping for new VMs to add at the existing configuration, based on hosts usage statistics.
	 * 
	 * @param pVms the new VMs to add
	 * @return the list of scheduledActions (i.e., the Deploy actions)
	 * @throws PlacementException
	 * 
	 */
	public abstract List<ActionAbstract> placeVms(Set<VirtualMachine> pVms) throws PlacementException;

	/**
	 * Simple getter to the set of monitored physical machines.
	 * 
	 * @return the associate physical machine of the scheduling algorithm.
	 */
	public List<PhysicalMachine> getPms() {
		return allPms;
	}
	
	/**
	 * Runs solve() and submits its actions, only when no action is executing.
	 */
	@Override
	public void run() {
		try {
			// Skipped while any action is executing, so a new plan is never computed from machines
			// that are mid-change.
			if (AllFactories.getActionExecutor().getExecutingActions().isEmpty()) {
				// Only PlacementException is caught below. Any unchecked exception ends the Timer
				// thread and stops every task on that Timer.
				AllFactories.getActionExecutor().addScript(solve());
			}
		}
		catch (PlacementException e) {
			logger.info(e);
			System.out.println(e);
		}
		
	}
}
