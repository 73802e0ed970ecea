/*
 * Keeps named placement algorithms, each owning its own set of PMs and run periodically by the
 * scheduler. startAlgo checks the name and PM ownership, builds the algorithm by reflection and
 * registers it, and stopAlgo removes it from both the map and the scheduler. placeVms and solve
 * instead build a throwaway instance for a single call, outside the registry.
 */
package syvovio.placement;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.api.PlacementAlgorithm;
import syvovio.api.PlacementManager;
import syvovio.api.VirtualMachine;
import syvovio.exception.PlacementException;
import syvovio.executor.ActionAbstract;

public class PlacementManagerImpl implements PlacementManager {
	private static final Logger logger = Logger.getLogger(PlacementManagerImpl.class.getSimpleName());
	private Map<String, PlacementAlgorithm> algorithms = new HashMap<String, PlacementAlgorithm>();
	
	public PlacementManagerImpl() {
	}
	
	public void clear() {
		algorithms.clear();
	}
	
	
	@Override
	public Set<String> listAlgorithms() {
		// This is the map's live key view, so later starts and stops show through it.
		return algorithms.keySet();
	}
	
	
	private PlacementAlgorithm createAlgorithm(String pAlgo, List<PhysicalMachine> pPms) throws Exception {
		// can throw ClassNotFoundException, NoSuchMethodException, NullPointerException
		String implementation = AllFactories.getProperties().getOptionalProperty("placement.algorithm", "Genetic");
		// The class name is the package, the configured implementation (default Genetic) and the
		// suffix pAlgo; e.g. with no property and pAlgo "", syvovio.placement.Genetic is loaded.
		// The class needs a public constructor taking a List.
		Class<?> algorithmClass = Class.forName("syvovio.placement." + implementation + pAlgo);
		Constructor<?> constructor = algorithmClass.getConstructor(List.class);
		Object[] param = new Object[1];
		// A copy of the list is passed, so later changes to the caller's list do not reach the
		// algorithm.
		param[0] = new ArrayList<PhysicalMachine>(pPms);
		
		// can throw InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
		logger.info("Create the algorithm '" + implementation + pAlgo + "' to manage " + pPms + ".");
		return (PlacementAlgorithm) constructor.newInstance(param);
	}
	
	@Override
	public void startAlgo(String pName, String pAlgo, List<PhysicalMachine> pPms, int pPeriod) throws PlacementException {
		try {
			if (algorithms.containsKey(pName)) {
				throw new PlacementException("The algorithm '" + pName + "' already exists.");
			}
			
			// check if all pms are not managed yet
			for (PhysicalMachine m : pPms) {
				// Every PM is checked against every registered algorithm, so one PM can never be
				// managed by two periodic algorithms.
				for (String n : algorithms.keySet()) {
					List<PhysicalMachine> malgo = algorithms.get(n).getPms();
					if (malgo.contains(m)) {
						throw new PlacementException(m + " is already managed by the algorithm '" + n + " ("
								+ algorithms.get(n).getClass().getSimpleName() + ")'.");
					}
				}
			}
			
			PlacementAlgorithm pa = createAlgorithm(pAlgo, pPms);
			algorithms.put(pName, pa);
			AllFactories.getScheduler().addPlacementAlgorithm(pName, pa, pPeriod);
			logger.info("Start the algorithm '" + pName + "' like '" + pa.getClass().getSimpleName() + "'.");
			
		} catch (PlacementException pe) {
			// Rethrown as-is so the duplicate-name and ownership messages reach the caller
			// unwrapped; any reflection failure is wrapped below.
			throw pe;
		} catch (Exception e) {
			throw new PlacementException("[algorithm='" + pAlgo + "'] Can not create the placement algorithm: " + e);
		}
	}
	
	
	@Override
	public void stopAlgo(String pName) {
		if (algorithms.keySet().contains(pName)) {
			PlacementAlgorithm pa = algorithms.remove(pName);
			AllFactories.getScheduler().removePlacementAlgorithm(pName);
			logger.info("Remove algorithm '" + pName + "' for " + pa.getPms()); 
		}
		else {
			logger.info("No algorithm '" + pName + "'.");
		}
	}
	
	@Override
	public List<ActionAbstract> placeVms(String pAlgo, List<PhysicalMachine> pPms, Set<VirtualMachine> pVms)
			throws PlacementException {
		try {
			// A new, unregistered instance serves this one call, so no state is kept between calls
			// and the ownership check does not apply.
			PlacementAlgorithm pa = createAlgorithm(pAlgo, pPms);
			return pa.placeVms(pVms);
		} catch (Exception e) {
			throw new PlacementException(e);
		}
	}
	
	@Override
	public List<ActionAbstract> solve(String pAlgo, List<PhysicalMachine> pPms) throws PlacementException {
		try {
			PlacementAlgorithm pa = createAlgorithm(pAlgo, pPms);
			return pa.solve();
		} catch (Exception e) {
			throw new PlacementException(e);
		}
	}

}
