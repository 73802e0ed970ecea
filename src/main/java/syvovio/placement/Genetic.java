package syvovio.placement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.PhysicalMachine;
import syvovio.api.PlacementAlgorithm;
import syvovio.api.TimeConstraint;
import syvovio.api.VirtualMachine;
import syvovio.constraint.EnemyConstraint;
import syvovio.constraint.FriendConstraint;
import syvovio.constraint.GroupConstraint;
import syvovio.constraint.HeavenConstraint;
import syvovio.constraint.HellConstraint;
import syvovio.constraint.LimitConstraint;
import syvovio.constraint.TimeConstraintAbstract;
import syvovio.exception.ActionErrorException;
import syvovio.exception.PlacementException;
import syvovio.executor.ActionAbstract;

/**
 * Genetic search over VM-to-PM assignments. The population starts with the current placement.
 * After each trim it is ordered best first: lower score, then lower price. A score of -1 marks an
 * infeasible mapping.
 */
public class Genetic extends PlacementAlgorithm {
	private List<Mapping> population = new ArrayList<Mapping>();
	private Mapping init;
	private List<VirtualMachine> allVms = new ArrayList<VirtualMachine>();
	/**
	 * Score and price of the worst kept mapping once the population is full. A candidate must beat
	 * them to enter.
	 */
	private int maxScore = 0;
	private int maxPrice = 0;
	private int mutationPercent = 25;
	private int genePercent = 10;
	private int mutants;
	private int genes;
	private final int cycleCoef = 3;
	private int cycles;
	private final int maxCoef = 2;
	private int max;
	
	public Genetic(List<PhysicalMachine> pPms) {
		super(pPms);
	}
	
	public Mapping getInit() {
		return init;
	}
	
	public Mapping getBestSolution() {
		return population.get(0);
	}
	
	@Override
	public List<ActionAbstract> placeVms(Set<VirtualMachine> pVms) throws PlacementException {
		// Each VM that is not running starts on the PM with the most free memory left, once the
		// VMs placed before it are counted.
		int[] free = new int[allPms.size()];
		for (int i = 0 ; i < allPms.size() ; i++) {
			free[i] = allPms.get(i).getMemory() - allPms.get(i).getMemoryCons();
		}
		List<ActionAbstract> plan = new ArrayList<ActionAbstract>();
		for (VirtualMachine vm : pVms) {
			if (vm.isRunning()) {
				continue;
			}
			int best = -1;
			for (int i = 0 ; i < free.length ; i++) {
				if (free[i] >= vm.getMemory() && (best == -1 || free[i] > free[best])) {
					best = i;
				}
			}
			if (best == -1) {
				throw new PlacementException("No physical machine has room for " + vm + ".");
			}
			free[best] -= vm.getMemory();
			try {
				plan.add(AllFactories.getDriver().start(vm, allPms.get(best)));
			} catch (ActionErrorException e) {
				System.out.println(e);
			}
		}
		return plan;
	}
	
	
	public void initialize() {
		allVms.clear();
		int nbVms = 0;
		for (PhysicalMachine pm : allPms) {
			nbVms += pm.getLowerElements().size();
		}
		// le mapping initial à partir des configurations actuelles des pm et vm
		init = new Mapping(allPms.size(), nbVms);
		// A VM's index is its position in allVms and a PM's index is its position in allPms.
		// Scoring, plan and the matrix all rely on this order.
		int ivm = 0, ipm = 0;
		for (PhysicalMachine pm : allPms) {
			for (VirtualMachine vm : pm.getLowerElements()) {
				init.addHosting(ipm, ivm);
				allVms.add(vm);
				ivm++;
			}
			ipm++;
		}
		population.clear();
		population.add(init);
		
		// The +1 keeps at least one mutant and one gene. For 12 VMs: 25*12/100+1 = 4 mutants per
		// individual, 10*12/100+1 = 2 moves per mutant, 36 cycles and a population cap of 24.
		mutants = mutationPercent * nbVms / 100 + 1;
		genes = genePercent * nbVms / 100 + 1;
		cycles = cycleCoef * allVms.size();
		max = maxCoef * nbVms;
	}
	
	
	@Override
	public List<ActionAbstract> solve() throws PlacementException {
		// Rebuilt from the PMs' current contents on every call, so nothing carries over from a
		// previous solve.
		initialize();
		maxScore = 0;
		maxPrice = 0;
		
		for (int c = 0 ; c < cycles ; c++) {
			// creer les mutants et ajouter tous les nouveaux individus
			Set<Mapping> newPeople = new HashSet<Mapping>();
			for (Mapping map : population) {
				for (int i = 0 ; i < mutants ; i++) {
					newPeople.add(makeMutant(map));
				}
			}
			for (Mapping mutant : newPeople) {
				if (!population.contains(mutant)) {
					population.add(mutant);
				}
			}
			
			// Below the cap nothing is scored or sorted, so the order stays as inserted.
			filter();
		}
		// Index 0 is the best mapping kept by the last trim. Migrations are planned against the
		// starting placement.
		return plan(init, population.get(0));
	}
	
	/**
	 * One migrate action for each VM whose host differs. An action that cannot be built is printed
	 * and left out of the plan.
	 */
	private List<ActionAbstract> plan(Mapping pInit, Mapping pMap) {
		List<ActionAbstract> plan = new ArrayList<ActionAbstract>();
		for (int i = 0 ; i < allVms.size() ; i++) {
			int iPm = pMap.getHosting()[i];
			if (iPm != pInit.getHosting()[i]) {
				try {
					plan.add(AllFactories.getDriver().migrate(allVms.get(i), allPms.get(iPm)));
				} catch (ActionErrorException e) {
					System.out.println(e);
				}
			}
		}
		return plan;
	}
	
	/**
	 * Rebuilds the population from feasible mappings only, sorted and capped at max entries. Runs
	 * only when the cap is exceeded.
	 */
	private void filter() {
		List<Mapping> newPopulation = new ArrayList<Mapping>();
		if (population.size() > max) {
			// trier la population par ordre décroissant en les insérant à la bonne place
			int score;
			int price;
			for (Mapping map : population) {
				// ne conserver que les setup possibles
				score = this.scoring(init, map);
				if (score != -1) {
					// Once the population is full, a candidate enters only if it is strictly
					// better than the worst kept one. An exact tie on both score and price is
					// rejected.
					if (newPopulation.size() >= max) {
						int idx = -1;
						// ajouter le plan dans la population si c'est un cas intéressant
						if (score < maxScore) {
							// The price must be set before insertion, because insertion compares
							// prices when scores are equal.
							price = this.pricing(init, map);
							idx = this.addInPopulation(map, newPopulation);
						}
						else if (score == maxScore) {
							price = this.pricing(init, map);
							if (price < maxPrice) {
								idx = addInPopulation(map, newPopulation);
							}
						}
						if (idx != -1) {								// supprimer le plus faible
							int last = newPopulation.size() - 1;
							// si le moins bon à été vidé => mise à jour des maximums
							newPopulation.remove(last--);
							if (idx == last) {
								Mapping worstMapping = newPopulation.get(last);
								maxScore = worstMapping.getScore();
								maxPrice = worstMapping.getPrice();
							}
						}
					}
					else {						// la population n'est pas encore pleine
						price = this.pricing(init, map);
						int idx = addInPopulation(map, newPopulation);
						// si le nouveau est le moins bon => mise à jour des maximums
						if (idx == newPopulation.size() - 1) {
							Mapping worstMapping = newPopulation.get(idx);
							maxScore = worstMapping.getScore();
							maxPrice = worstMapping.getPrice();
						}
					}
				}
			}
			population = newPopulation;
		}
	}
	
	
	/*
	 * Evalue le placement de pMap par rapport à pInit
	 * et teste la validité de l'éventuel plan.
	 * Ajoute un point pour chaque pm dont le cpu est saturé
	 * et pour chaque contrainte violée.
	 */
	public int scoring(Mapping pInit, Mapping pMap) {
		// Returns -1 without storing a score in two cases: two VMs would trade places between the
		// same pair of PMs, or any PM runs out of memory. CPU is a budget of 100 per PM, so VMs
		// using 60 and 40 leave 0 and add a point.
		int score = 0;
		boolean nice = true;
		for (int i = 0 ; i < allPms.size() && nice ; i++) {
			int mem = allPms.get(i).getMemory();
			int cpu = 100;
			boolean[] vms = pMap.getVms(i);						// les vms de la pm i
			// vérifier s'il n'y a pas d'interswap pour la pm i
			for (int j = 0 ; j < allVms.size() ; j++) {			// cycle sur les vm
				int pmInit = pInit.getHosting()[j];
				int pmMap = pMap.getHosting()[j];
				if (pmMap != pmInit) {							// vm j est déplacée
					// Rows of pInit list what each PM hosted at the start. A VM moving from the
					// destination back to j's source makes a swap.
					boolean[] vmsOfPmInit = pInit.getVms(pmMap);
					for (int vm = 0 ; vm < vmsOfPmInit.length ; vm++) {	// cycle sur les vm de la pm le réceptacle
						if (vmsOfPmInit[vm]						// si vm est de la pm réceptacle
								&& (pMap.getHosting()[vm] == pmInit)		// et est dans la pm de départ
								&& (vm != j) ) {						// sans être la vm j
							nice = false;						// et une interswap est possible
							return -1;
						}
					}
				}
				if (vms[j]) {
					mem -= allVms.get(j).getMemory();
					cpu -= allVms.get(j).getCpuCons();
				}
			}
			// s'il ne reste pas assez de mémoire
			if (mem < 0) {
				return -1;
			}
			if (cpu <= 0) {
				score++;
			}
		}
		// Each broken constraint adds one. A feasible mapping therefore scores the PMs at full CPU
		// plus the violations.
		score += this.checkConstraints(pMap.getHosting());
		pMap.setScore(score);
		return score;
	}
	
	
	/*
	 * Return the number of broken constraints by pHosting
	 */
	private int checkConstraints(int[] pHosting) {
		// Each running VM named by a constraint must be in allVms. Otherwise indexOf gives -1 and
		// the array access throws. Stopped VMs are ignored.
		int res = 0;
		Set<TimeConstraint> constraints = new HashSet<TimeConstraint>();
		
		for (TimeConstraintAbstract.TConstraint type : TimeConstraintAbstract.TConstraint.values()) {
			constraints.clear();
			switch(type) {
				case ENEMY:
					constraints.addAll(AllFactories.getUuidManager().getActiveConstraints(type));
					for (TimeConstraint c : constraints) {
						Set<Integer> idPms = new HashSet<Integer>();
						int nbVms = 0;
						for (VirtualMachine vm : ((EnemyConstraint)c).getVirtuals()) {
							if (vm.isRunning()) {
								idPms.add(pHosting[allVms.indexOf(vm)]);
								nbVms++;
							}
						}
						// Enemies must sit on distinct PMs. Three running enemies on PMs 0, 0 and
						// 1 give 2 distinct hosts for 3 VMs, which is one violation.
						if (idPms.size() != nbVms) {
							res++;
						}
					}
					break;
				case FRIEND:
					constraints.addAll(AllFactories.getUuidManager().getActiveConstraints(type));
					for (TimeConstraint c : constraints) {
						Set<Integer> idPms = new HashSet<Integer>();
						for (VirtualMachine vm : ((FriendConstraint)c).getVirtuals()) {
							if (vm.isRunning()) {
								idPms.add(pHosting[allVms.indexOf(vm)]);
							}
						}
						// Friends must share one PM. With no running member the set is empty, and
						// the constraint counts as broken.
						if (idPms.size() != 1) {
							res++;
						}
					}
					break;
				case GROUP:
					constraints.addAll(AllFactories.getUuidManager().getActiveConstraints(type));
					for (TimeConstraint c : constraints) {
						Set<Integer> idPms = new HashSet<Integer>();
						for (PhysicalMachine pm : ((GroupConstraint)c).getCurrentGroup()) {
							idPms.add(allPms.indexOf(pm));
						}
						for (VirtualMachine vm : ((GroupConstraint)c).getVirtuals()) {
							if (vm.isRunning()) {
								// check the broken constraint
								if (!idPms.contains(pHosting[allVms.indexOf(vm)])) {
									res++;
								}
							}
						}
					}
					break;
				case HEAVEN:
					constraints.addAll(AllFactories.getUuidManager().getActiveConstraints(type));
					for (TimeConstraint c : constraints) {
						VirtualMachine vm = ((HeavenConstraint)c).getVirtual();
						if (vm.isRunning()) {
							Set<Integer> idPms = new HashSet<Integer>();
							for (PhysicalMachine pm : ((HeavenConstraint)c).getPhysicals()) {
								idPms.add(allPms.indexOf(pm));
							}
							if (!idPms.contains(pHosting[allVms.indexOf(vm)])) {
								res++;
							}
						}
					}
					break;
				case HELL:
					constraints.addAll(AllFactories.getUuidManager().getActiveConstraints(type));
					for (TimeConstraint c : constraints) {
						VirtualMachine vm = ((HellConstraint)c).getVirtual();
						if (vm.isRunning()) {
							Set<Integer> idPms = new HashSet<Integer>();
							for (PhysicalMachine pm : ((HellConstraint)c).getPhysicals()) {
								idPms.add(allPms.indexOf(pm));
							}
							if (idPms.contains(pHosting[allVms.indexOf(vm)])) {
								res++;
							}
						}
					}
					break;
				case LIMIT:
					constraints.addAll(AllFactories.getUuidManager().getActiveConstraints(type));
					for (TimeConstraint c : constraints) {
						LimitConstraint lc = (LimitConstraint)c;
						// Counts the VMs that pHosting puts on the PM, so each candidate is judged
						// on its own placement.
						int nbVms = 0;
						for (int iPm : pHosting) {
							nbVms += (iPm == allPms.indexOf(lc.getPhysical())) ? 1 : 0;
						}
						if (nbVms > lc.getVmLimit()) {
							res++;
						}
					}
					break;
				default:
					break;
			}
		}
		return res;
	}
	
	/*
	 * Calcule le prix de pMap : le nombre de vms déplacées par rapport à pInit.
	 */
	public int pricing(Mapping pInit, Mapping pMap) {
		// The number of VMs moved from pInit, stored on pMap for sorting.
		int price = 0;
		// évalue le prix du plan => tous les déplacements
		int[] initHosting = pInit.getHosting();
		int[] mapHosting = pMap.getHosting();
		for (int i = 0 ; i < initHosting.length ; i++) {
			price += (initHosting[i] != mapHosting[i]) ? 1 : 0;
		}
		pMap.setPrice(price);
		return price;
	}
	 
	
	/*
	 * Ajoute un mapping en le positionnant dans pPop en fonction de son score.
	 * Return the index of the new element
	 */
	public int addInPopulation(Mapping pMap, List<Mapping> pPop) {
		// Inserts before the first entry with a higher score, or with an equal score and a higher
		// price. Equal entries go after existing ones. Returns the new index.
		if (pPop.isEmpty()) {
			pPop.add(pMap);
		}
		else {
			int score = pMap.getScore();
			// cycle sur la population
			for (int i = 0 ; i < pPop.size() ; i++) {
				// si le nouveau mapping a moins de points que le mapping parcouru => insertion à cette place
				if (score < pPop.get(i).getScore()) {
					pPop.add(i, pMap);
					return i;
				}
				else if (score == pPop.get(i).getScore()) {
					// tester son prix
					int price = pMap.getPrice();
					if (price < pPop.get(i).getPrice()) {
						pPop.add(i, pMap);
						return i;
					}
				}
			}
			pPop.add(pMap);
		}
		return pPop.size() - 1;
	}
	
	
	
	/*
	 * Clone pMap et y fait genes mutations. Return the clone.
	 */
	private Mapping makeMutant(Mapping pMap) {
		Mapping clone = null;
		try {
			clone = pMap.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// The same VM may be drawn twice, so up to genes VMs end up moved.
		for (int i = 0 ; i < genes ; i++) {
			clone.mute();
		}
		return clone;
	}
	
	
	public String print(List<Mapping> pMaps) {
		String res = "";
		int i = 1;
		for (Mapping map : pMaps) {
			res += "======= conf" + i +" =======\n";
			res += this.print(map);
			res += "======================\n";
			i++;
		}
		return res;
	}
	
	private String print(Mapping pMap) {
		String res = "score = " + pMap.getScore() + "\n";
		res += "price = " + pMap.getPrice() + "\n";
		for (int i = 0 ; i < allPms.size() ; i++) {
			res += allPms.get(i).getName() + " = ";
			for (int j = 0 ; j < allVms.size() ; j++) {
				if (pMap.isHosting(i, j)) {
					VirtualMachine vm = allVms.get(j);
					res += vm.getName() + "(" + vm.getCpuCons() + ") ";
				}
			}
			res += "\n";
		}
		res += pMap + "\n";
		return res;
	}
	
}
