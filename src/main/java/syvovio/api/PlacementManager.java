package syvovio.api;

import java.util.List;
import java.util.Set;

import syvovio.exception.PlacementException;
import syvovio.executor.ActionAbstract;

/**
 * Algorithms are addressed by the pName given to startAlgo; stopAlgo, listAlgorithms, solve and
 * placeVms refer to that name. pPeriod is in seconds. solve and placeVms run the algorithm once
 * and return the actions to the caller.
 */
public interface PlacementManager {
	
	/**
	 * Start an algorithm running periodic run of the algorithm on the VMs and PMs.
	 * @param pName name of the algorithm
	 * @param pClassName name of the class of your algorithm
	 * @param pPms the PMs given to the algorithm
	 * @param pPeriod time in second between every run of the algorithm. 
	 * @throws PlacementException
	 */
	public void startAlgo(final String pName, final String pClassName, 
			final List<PhysicalMachine> pPms, final int pPeriod) 
					throws PlacementException;
	
	/**
	 * Stop the algorithm scheduling
	 * @param pName name of the algo to stop
	 */
	public void stopAlgo(final String pName);
	
	/**
	 * List all algorithms running
	 */
	public Set<String> listAlgorithms();
			
	/**
	 * Run the algorithm one time on the VMs in parameter (null = All VMs currently deployed or not on the priority list)
	 * @param pPms the list of all PMs as a checkpoint
	 * @throws PlacementException if name == null, or the algo fails.
	 */
	public List<ActionAbstract> solve(final String pName, final List<PhysicalMachine> pPms) 
			throws PlacementException;
	
	
	/**
	 * Run the algorithm one time on the VMs in parameter (null = All VMs currently deployed or not on the priority list)
	 * @param pName the algo name
	 * @param pPms the list of all PMs as a checkpoint
	 * @param pVms the list of VMs to schedule
	 * @throws PlacementException if name == null, or the algo fails.
	 */
	public List<ActionAbstract> placeVms(final String pName, final List<PhysicalMachine> pPms, 
			final Set<VirtualMachine> pVms) 
			throws PlacementException;
}
