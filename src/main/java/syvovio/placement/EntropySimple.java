/*
 * Translates the program's hosts and virtual machines into an Entropy configuration, asks the
 * Choco-based Entropy planner for a reconfiguration plan, and turns the plan's migrations and
 * starts into driver actions. placeVms sorts the requested VMs into ones to start and running ones
 * to fence onto the known hosts, then calls solve. solve scales capacities, rebuilds the Entropy
 * objects, adds ban, fence, one-of, gather and spread constraints from the UUID manager, and runs
 * the solver. plan then orders the actions. The per-call sets filled by placeVms are emptied at
 * the end of solve, including when the solver step fails.
 */
package syvovio.placement;

import entropy.configuration.Configuration;
import entropy.configuration.DefaultConfiguration;
import entropy.configuration.DefaultManagedElementSet;
import entropy.configuration.DefaultNode;
import entropy.configuration.DefaultVirtualMachine;
import entropy.configuration.ManagedElementSet;
import entropy.configuration.Node;
import entropy.configuration.VirtualMachine;
import entropy.plan.TimedReconfigurationPlan;
import entropy.plan.action.Action;
import entropy.plan.action.Migration;
import entropy.plan.action.Run;
import entropy.plan.choco.ChocoCustomRP;
import entropy.plan.durationEvaluator.ANTLRDurationEvaluator;
import entropy.vjob.Ban;
import entropy.vjob.ExplodedMultiSet;
import entropy.vjob.ExplodedSet;
import entropy.vjob.Fence;
import entropy.vjob.Gather;
import entropy.vjob.LazySpread;
import entropy.vjob.OneOf;
import entropy.vjob.PlacementConstraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.api.LifeCycleController;
import syvovio.api.PhysicalMachine;
import syvovio.api.PlacementAlgorithm;
import syvovio.backend.dummy.driver.DummyVmMigrate;
import syvovio.backend.dummy.driver.DummyVmSuspend;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PlacementException;
import syvovio.executor.ActionAbstract;

public class EntropySimple extends PlacementAlgorithm {

    private static final Logger logger = Logger.getLogger(PlacementManagerImpl.class.getSimpleName());
    /**
     * Forward and inverse maps between Entropy VMs and program VMs. They are cleared and refilled
     * by solve, and used to translate plan actions back to program objects.
     */
    private Map<VirtualMachine, syvovio.api.VirtualMachine> entropyVirtualMachines = new HashMap<VirtualMachine, syvovio.api.VirtualMachine>();
    private Map<syvovio.api.VirtualMachine, VirtualMachine> entropyVirtualMachinesInv = new HashMap<syvovio.api.VirtualMachine, VirtualMachine>();

    /**
     * Same pairing for hosts; a host missing here yields a null node in any constraint that names
     * it.
     */
    private Map<Node, PhysicalMachine> entropyPhysicalMachines = new HashMap<Node, PhysicalMachine>();
    private Map<PhysicalMachine, Node> entropyPhysicalMachinesInv = new HashMap<PhysicalMachine, Node>();
    
    
    /**
     * Built once in the constructor and reused by every solve call.
     */
    private ChocoCustomRP problem;
	
	/**
	 * VMs that were off or uninitialized in placeVms. solve adds them as waiting and requires them
	 * to end up running.
	 */
	private Set<syvovio.api.VirtualMachine> toRun = new HashSet<syvovio.api.VirtualMachine>();
	
	/**
	 * Running VMs from placeVms, each fenced onto targetPms in solve.
	 */
	private Set<syvovio.api.VirtualMachine> vmToPlace = new HashSet<syvovio.api.VirtualMachine>();
	
	private Set<PhysicalMachine> targetPms = new HashSet<PhysicalMachine>();
	

	/**
	 * Largest host CPU capacity (per-CPU value times CPU count) and memory seen. They are never
	 * reset, so they keep the maximum over all calls.
	 */
	private int maxCpuPm =  0;
	private int maxMemPm = 0;
	
	/**
	 * Divisors applied to every capacity and demand. setCoefs only ever raises them, so they also
	 * persist across calls.
	 */
	private int coefCpu = 1;
	private int coefMem = 1;
	

	public EntropySimple(List<PhysicalMachine> pPms) {
		super(pPms);
		problem = new ChocoCustomRP(new ANTLRDurationEvaluator("VM#memory", "2", "5", "4", "5", "6", "6", "6"));
	}

	@Override
	public List<ActionAbstract> placeVms(Set<syvovio.api.VirtualMachine> pVms) throws PlacementException {
		// Filled before the loop, so a host added below for a running VM is not a Fence target
		// unless allPms already held it.
		targetPms.addAll(allPms);
		
		for (syvovio.api.VirtualMachine vm : pVms) {
			if (vm.getState().equals(LifeCycleController.LifeCycleState.off)
					|| vm.getState().equals(LifeCycleController.LifeCycleState.uninitialized)) {
				
				toRun.add(vm);
			}
			else if (vm.getState().equals(LifeCycleController.LifeCycleState.running)) {
				// Adds the VM's current host so solve builds a node for it and models the VM
				// running there.
				allPms.add(vm.getPhysicalMachine());
				vmToPlace.add(vm);
			}
			else { 
				logger.info("Can not place " + vm + ": its state is '" + vm.getState() + "'.");
			}
		}
		return solve();
	}


    /**
     * VM demands round up and host capacities round down, so scaling never makes a VM look smaller
     * or a host look bigger. With coefCpu 10, a VM using 25 becomes 3 while a host offering 25
     * becomes 2.
     */
    public int reduceCpuValue(int pValue, boolean isVm) {
    	if (isVm) {
    		return (pValue % coefCpu == 0) ? pValue/coefCpu : pValue/coefCpu + 1;
    	}
    	return pValue/coefCpu;
    }
    

    /**
     * Same rounding rule as reduceCpuValue, applied with coefMem.
     */
    public int reduceMemValue(int pValue, boolean isVm) {
    	if (isVm) {
    		return (pValue % coefMem == 0) ? pValue/coefMem : pValue/coefMem + 1;
    	}
    	return pValue/coefMem;
    }
	
    
    // Grow the reduction coefficients until the largest host values fit within 100 units.
    private void setCoefs() {
    	// Integer division, so a maximum of 100 leaves the coefficient at 1 while 101 moves it to
    	// 10. For a maximum of 2400: 2400/10 is 240, 2400/20 is 120, 2400/30 is 80, so coefCpu
    	// ends at 30.
    	while(maxCpuPm/coefCpu > 100) {
    		coefCpu = (coefCpu == 1) ? 10 : coefCpu + 10;
    	}
    	
    	while(maxMemPm/coefMem > 100) {
    		coefMem = (coefMem == 1) ? 10 : coefMem + 10;
    	}
    }

	
	

	/**
	 * Orders actions so suspends come first, then migrations whose precondition passes now, then
	 * migrations whose precondition threw ConfigurationException, then every other action such as
	 * starts. Within each group the order follows the set's iteration.
	 */
	public List<ActionAbstract> plan(Set<ActionAbstract> pAas) {
		logger.info("Schedule the set of actions: " + pAas);
		List<ActionAbstract> plan = new ArrayList<ActionAbstract>();
		List<ActionAbstract> migrateActions = new ArrayList<ActionAbstract>();
		Set<ActionAbstract> toDel = new HashSet<ActionAbstract>();
		for (ActionAbstract aa : pAas) {
			if (aa instanceof DummyVmSuspend) {
				toDel.add(aa);
				plan.add(aa);
			}
			else if (aa instanceof DummyVmMigrate) {
				toDel.add(aa);
				migrateActions.add(aa);
			}
		}
		
		// Mutates the caller's set, leaving only the actions that are neither suspends nor
		// migrations.
		pAas.removeAll(toDel);
		
		for (int i=0; i<migrateActions.size(); i++) {
			try {
				migrateActions.get(i).precondition();
				// Removing shifts the next element into index i, so i is stepped back to avoid
				// skipping it.
				plan.add(migrateActions.remove(i--));
			} catch (ConfigurationException e) {
				logger.info("Delay scheduling for " + migrateActions.get(i) + ":" +e.getMessage());
			}
		}
		
		// Delayed migrations are checked only once and are appended without a second precondition
		// check.
		for (ActionAbstract aa : migrateActions) {
			plan.add(aa);
		}
		
		for (ActionAbstract aa : pAas) {
			plan.add(aa);
		}
		return plan;
	}


	@Override
	public List<ActionAbstract> solve() throws PlacementException {

		Set<ActionAbstract> actions = new HashSet<ActionAbstract>();
		logger.info("Solve issues of " + allPms + ".");
		for (PhysicalMachine pm : allPms) {
			// Capacity is the product of per-CPU value and CPU count, the same product passed to
			// each DefaultNode below.
			maxCpuPm = (pm.getCpu()*pm.getCpuNumber() > maxCpuPm) ? pm.getCpu()*pm.getCpuNumber() : maxCpuPm;
			maxMemPm = (pm.getMemory() > maxMemPm) ? pm.getMemory() : maxMemPm;
		}
		
		// Must precede node and VM creation, because reduceCpuValue and reduceMemValue read the
		// coefficients.
		setCoefs();
		logger.info("The maximum value of physical machine cpu is " + maxCpuPm + " MHz. Reduce coefficient: " + coefCpu);
		logger.info("The maximum value of physical machine memory is " + maxMemPm + " MB. Reduce coefficient: " + coefMem);

		Configuration configuration = new DefaultConfiguration();
		// The Entropy objects are made anew on each call, so they carry the current demands and
		// coefficients.
		entropyVirtualMachines.clear();
		entropyVirtualMachinesInv.clear();
		entropyPhysicalMachines.clear();
		entropyPhysicalMachinesInv.clear();

		for (PhysicalMachine pm : allPms) {
			// Each host and VM gets one Entropy object, cached in both maps for this call.
			Node node = entropyPhysicalMachinesInv.get(pm);
			if (node == null) {
				node = new DefaultNode(pm.getName(), pm.getCpuNumber(), reduceCpuValue(pm.getCpu()*pm.getCpuNumber(), false), reduceMemValue(pm.getMemory(), false));
				entropyPhysicalMachines.put(node, pm);
				entropyPhysicalMachinesInv.put(pm, node);
			}
			configuration.addOnline(node);

			// Only running and suspended VMs are placed in the configuration. VMs in other states
			// still get Entropy objects but are neither run nor slept anywhere.
			for (syvovio.api.VirtualMachine vm : pm.getLowerElements()) {

				VirtualMachine evm = entropyVirtualMachinesInv.get(vm);

				if (evm == null) {
					// Memory and CPU demand both go through the round-up path for VMs.
					evm = new DefaultVirtualMachine(vm.getName(), vm.getCpuNumber(), 0, reduceMemValue(vm.getMemory(),true));
					evm.setCPUDemand(reduceCpuValue(vm.getCpuCons(),true));
					entropyVirtualMachines.put(evm, vm);
					entropyVirtualMachinesInv.put(vm, evm);
				}
				switch (vm.getState()) {
				case running:
					configuration.setRunOn(evm, node);
					break;
				case suspended:
					configuration.setSleepOn(evm, node);
					break;
				}
			}
		}

		// A copy of the currently running VMs. The toRun VMs are appended below, so the solver
		// must leave them running as well.
		ManagedElementSet<VirtualMachine> runnings = new DefaultManagedElementSet<VirtualMachine>(configuration.getRunnings());

		for (syvovio.api.VirtualMachine vm : toRun) {
			VirtualMachine entropyvm = entropyVirtualMachinesInv.get(vm);
			if (entropyvm == null) {
				entropyvm = new DefaultVirtualMachine(vm.getName(), vm.getCpuNumber(), 0, reduceMemValue(vm.getMemory(),true));
				entropyvm.setCPUDemand(reduceCpuValue(vm.getCpuCons(),true));
				entropyVirtualMachines.put(entropyvm, vm);
				entropyVirtualMachinesInv.put(vm, entropyvm);
			}
			configuration.addWaiting(entropyvm);
			runnings.add(entropyvm);
		}

		DefaultManagedElementSet<Node> setPM = new DefaultManagedElementSet<Node>();
		DefaultManagedElementSet<VirtualMachine> setVM = new DefaultManagedElementSet<VirtualMachine>();
		Set<PlacementConstraint> constraints = new HashSet<PlacementConstraint>();
		List<ActionAbstract> result = new ArrayList<ActionAbstract>();


		// Each VM with an active hell list is banned from those hosts.
		for (syvovio.api.VirtualMachine vm : AllFactories.getUuidManager().getVmsWithActiveHell()) {
			setPM.clear();
			setVM.clear();

			setVM.add(entropyVirtualMachinesInv.get(vm));

			for (PhysicalMachine pm : AllFactories.getUuidManager().getActiveHell(vm)) {
				setPM.add(entropyPhysicalMachinesInv.get(pm));
			}
			logger.info("Add hell constraint for the " + vm);
			constraints.add(new Ban(new ExplodedSet(setVM), new ExplodedSet(setPM)));
		}



		// Running VMs passed to placeVms may be placed only on the hosts collected into targetPms.
		for (syvovio.api.VirtualMachine vm : vmToPlace) {
			setPM.clear();
			setVM.clear();

			setVM.add(entropyVirtualMachinesInv.get(vm));
			for (PhysicalMachine pm : targetPms) {
				setPM.add(entropyPhysicalMachinesInv.get(pm));
			}

			logger.info("Try to place the " + vm);
			constraints.add(new Fence(new ExplodedSet(setVM), new ExplodedSet(setPM)));
		}


		// Heaven lists also become Fence constraints, limiting the VM to the listed hosts.
		for (syvovio.api.VirtualMachine vm : AllFactories.getUuidManager().getVmsWithActiveHeaven()) {
			setPM.clear();
			setVM.clear();

			setVM.add(entropyVirtualMachinesInv.get(vm));
			for (PhysicalMachine pm : AllFactories.getUuidManager().getActiveHeaven(vm)) {
				setPM.add(entropyPhysicalMachinesInv.get(pm));
			}


			logger.info("Add heaven constraint for the " + vm);
			constraints.add(new Fence(new ExplodedSet(setVM), new ExplodedSet(setPM)));
		}

		ExplodedMultiSet<Node> ns;

		// Each VM group must land entirely within one of its host sets. setPM is cleared per host
		// set so each ExplodedSet holds only that set's nodes.
		for (Set<syvovio.api.VirtualMachine> vms  : AllFactories.getUuidManager().getVmsWithActiveGroups()) {
			setPM.clear();
			setVM.clear();

			for (syvovio.api.VirtualMachine vm : vms) {
				setVM.add(entropyVirtualMachinesInv.get(vm));
			}

			ns = new ExplodedMultiSet<Node>();

			for (Set<PhysicalMachine> pmSet : AllFactories.getUuidManager().getActiveGroups(vms)) {
				setPM.clear();
				for (PhysicalMachine pm : pmSet) {
					setPM.add(entropyPhysicalMachinesInv.get(pm));
				}
				ns.add(new ExplodedSet(setPM));
			}	
			logger.info("Add group constraint for the " + vms);
			constraints.add(new OneOf(new ExplodedSet(setVM), ns));
		}

		// Friend sets become Gather constraints and enemy sets become LazySpread constraints.
		for (Set<syvovio.api.VirtualMachine> f : AllFactories.getUuidManager().getActiveFriends()) {
			setVM.clear();

			for (syvovio.api.VirtualMachine vm : f) {
				setVM.add(entropyVirtualMachinesInv.get(vm));
			}
		
			logger.info("Add friend constraint for the " + f);
			constraints.add(new Gather(new ExplodedSet(setVM)));
		}

		for (Set<syvovio.api.VirtualMachine> e : AllFactories.getUuidManager().getActiveEnemies()) {
			setVM.clear();
			for (syvovio.api.VirtualMachine vm : e) {
				setVM.add(entropyVirtualMachinesInv.get(vm));
			}
			logger.info("Add enemy constraint for the " + e);
			constraints.add(new LazySpread(new ExplodedSet(setVM)));
		}
		


		TimedReconfigurationPlan timedPlan;
		PlacementException failure = null;

		try {
			logger.info("Running hosts: " + configuration.getOnlines());
			logger.info("Running virtual machines: " + configuration.getRunnings());

			// runnings is the target running set, the current sleeping VMs stay sleeping, and the
			// online and offline node sets are taken from the configuration as built.
			timedPlan = problem.computeWithConstraints(configuration, runnings, new DefaultManagedElementSet<VirtualMachine>(), configuration.getSleepings(), new DefaultManagedElementSet<Node>(), configuration.getOnlines(), configuration.getOfflines(), constraints);

			// An empty plan returns an empty result; a solver failure is thrown below.
			if (!timedPlan.getActions().isEmpty()) {
				logger.info("Entropy plan is: " + timedPlan.getActions());
				for (Action ac : timedPlan.getActions()) {
					// Migrations map back through both maps to a driver migrate call toward the
					// destination host.
					if (ac instanceof Migration) {
						actions.add(AllFactories.getDriver().migrate(entropyVirtualMachines.get(((Migration) ac).getVirtualMachine()), entropyPhysicalMachines.get(((Migration) ac).getDestination())));
					} else if (ac instanceof Run) {
						syvovio.api.VirtualMachine vm = entropyVirtualMachines.get(((Run) ac).getVirtualMachine());
						// A Run first moves the program VM into the chosen host's lower elements,
						// and start then receives the host read from the VM after that move. Other
						// action types from the plan are ignored.
						if (vm.getPhysicalMachine() != null) {
							vm.getPhysicalMachine().removeLowerElement(vm);
						}
						entropyPhysicalMachines.get(((Run) ac).getHost()).addLowerElement(vm);
						actions.add(AllFactories.getDriver().start(vm, vm.getPhysicalMachine()));
					}
				}
				result = plan(actions);
				logger.info("Solution actions: " + result);
			}
		} catch (Exception e) {
			// Any exception from the solver or the translation is wrapped, so callers see only
			// PlacementException.
			failure = new PlacementException(e);
		}
		
		// Cleared before rethrowing so the next placeVms call starts with empty sets.
		toRun.clear();
		vmToPlace.clear();
		targetPms.clear();
		if (failure != null) {
			throw failure;
		}
		return result;
	}
	



}
