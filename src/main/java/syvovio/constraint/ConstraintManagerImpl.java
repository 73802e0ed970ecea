package syvovio.constraint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.api.ConstraintManager;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.PlacementException;

/**
 * Implementation for the ConstraintManager.
 */
public class ConstraintManagerImpl implements ConstraintManager {

	/** The logger, get the class simplename dynamically **/
	private static final Logger logger = Logger.getLogger(ConstraintManagerImpl.class.getSimpleName());

	/** The enemies. One set is one group, VMs from one set cannot be on the same machine**/
	private List<Set<VirtualMachine>> enemies = new LinkedList<Set<VirtualMachine>>();

	/** The friends. One set is one group, VMs from one set should be placed on the same machine **/
	private List<Set<VirtualMachine>> friends = new LinkedList<Set<VirtualMachine>>();

	/** The heavens. One VM may have a set of Host where it should stay. **/
	private Map<VirtualMachine,Set<PhysicalMachine>> heavens = new HashMap<VirtualMachine,Set<PhysicalMachine>>();

	/** The hells. One VM may have a set of Host where it should not stay. **/
	private Map<VirtualMachine,Set<PhysicalMachine>> hells = new HashMap<VirtualMachine,Set<PhysicalMachine>>();

	/** One group is a set of VM with a list of sets of available hosts **/
	private Map<Set<VirtualMachine>,List<Set<PhysicalMachine>>> groups = new HashMap<Set<VirtualMachine>,List<Set<PhysicalMachine>>>();

	/** The limit of VirtualMachine by host **/
	private Map<PhysicalMachine,Integer> limits = new HashMap<PhysicalMachine,Integer>();

	@Override
	public void clear() {
		enemies.clear();
		friends.clear();
		heavens.clear();
		hells.clear();
		groups.clear();
		limits.clear();
	}

	@Override
	public List<Set<VirtualMachine>> getEnemies() {
		// Returns the live list, so changes made by callers change the constraints.
		return enemies;
	}

	@Override
	public List<Set<VirtualMachine>> getFriends() {
		return friends;
	}

	@Override
	public Set<VirtualMachine> getVmsWithHeaven() {
		// A key view. Removing from it also removes the heaven.
		return heavens.keySet();
	}

	@Override
	public Set<PhysicalMachine> getPmsWithLimit(){
		return limits.keySet();
	}

	@Override
	public Set<Set<VirtualMachine>> getVmsWithGroups(){
		return groups.keySet();
	}

	@Override
	public int getLimit(PhysicalMachine pPm){
		// Throws NullPointerException on unboxing when pPm has no limit. Check getPmsWithLimit()
		// first.
		return limits.get(pPm).intValue();
	}

	@Override
	public Set<PhysicalMachine> getHeaven(VirtualMachine pVm){
		// Null means the VM has no heaven, and checkGroups reads it as no restriction.
		return heavens.get(pVm);
	}

	@Override
	public List<Set<PhysicalMachine>> getGroups(Set<VirtualMachine> pVms){
		return groups.get(pVms);
	}

	/**
	 * Scans every group. Returns an empty list, not null, when the VM is in no group.
	 */
	public List<Set<PhysicalMachine>> getGroups(VirtualMachine pVm) {
		for(Set<VirtualMachine> vms:groups.keySet()){
			if(vms.contains(pVm)){
				return groups.get(vms);
			}
		}
		return new ArrayList<Set<PhysicalMachine>>();
	}

	@Override
	public Set<VirtualMachine> getVmsWithHell() {
		return hells.keySet();
	}

	@Override
	public Set<PhysicalMachine> getHell(VirtualMachine pVm){
		return hells.get(pVm);
	}

	@Override
	public void checkGroups(Set<VirtualMachine> pVms, List<Set<PhysicalMachine>> pPms) throws PlacementException {
		// We check that the new group does not intersect with older ones
		for(Set<VirtualMachine> vms:groups.keySet()){
			// A single shared VM is enough to reject. A set equal to an existing group also
			// overlaps, so the same group cannot be checked twice.
			if(containsOneOf(vms, pVms)){
				Set<VirtualMachine> temp = new HashSet<VirtualMachine>();
				temp.addAll(pVms);
				temp.retainAll(vms);
				throw new PlacementException("Error when adding groups, "+temp+" are already included in a group constraint.");
			}
		}
		// We check that there are at least two groups of physical machines and two virtual machines
		if(pVms.size()<2){
			throw new PlacementException("Error when adding groups, only one virtual machine. Use heavens.");
		}
		if(pPms.size()<2){
			throw new PlacementException("Only one group of physical machines. Use heavens and friends.");
		}else{
			// At least one host set needs two or more machines. [{a},{b}] is rejected and
			// [{a},{b,c}] is accepted.
			boolean onePmPerSet=true;
			for(Set<PhysicalMachine> g:pPms){
				if(g.size()>1){
					onePmPerSet=false;
				}
			}
			if(onePmPerSet){
				throw new PlacementException("Error when adding groups, all groups contain only one physical machine. Use heavens.");
			}
		}
		// Test that hells and heavens of each virtual machine leave an available machine in every group
		for(VirtualMachine vm:pVms){
			// First check that one virtual machine is not included in another group constraint
			for(Set<VirtualMachine> vmsWC:groups.keySet()){
				if(vmsWC.contains(vm)){
					if(!pVms.equals(vmsWC)){
						throw new PlacementException(vm+" is already included in the group "+vmsWC);
					}
				}
			}
			for(Set<PhysicalMachine> gp:pPms){
				// Works on a copy so that the caller's host set is not changed.
				Set<PhysicalMachine> mygroup = new HashSet<PhysicalMachine>();
				mygroup.addAll(gp);
				Set<PhysicalMachine> h = getHell(vm);
				if(h!=null){
					mygroup.removeAll(h);
				}
				if(mygroup.isEmpty()){
					throw new PlacementException("Error when adding groups, no available machine for "+vm+". "+gp+" is a hell.");
				}
				// Refilled to the whole host set, so the heaven test below is made independently
				// of the hell test.
				mygroup.addAll(gp);
				h = getHeaven(vm);
				if(h!=null){
					mygroup.retainAll(h);
				}
				if(mygroup.isEmpty()){
					throw new PlacementException("Error when adding groups, no available machine for "+vm+". No machine of "+gp+" belongs in the heaven "+getHeaven(vm));
				}
			}
		}
	}

	/**
	 * Merge the friends virtual machine **/
	private List<Set<VirtualMachine>> mergingFriends(){
		// Joins friend sets that share a VM. {a,b},{b,c},{d} gives {a,b,c},{d}.
		List<Set<VirtualMachine>> mergingFriends = new ArrayList<Set<VirtualMachine>>();
		// Copy the sets so that merging leaves the friend constraints untouched
		for(Set<VirtualMachine> f:friends){
			mergingFriends.add(new HashSet<VirtualMachine>(f));
		}
		// We build merging friends
		for(int i=0;i<mergingFriends.size();i++){
			// After a merge j starts again at i+1, because set i has grown and may now share a VM
			// with a set already passed.
			for(int j=i+1;j<mergingFriends.size();){
				if(containsOneOf(mergingFriends.get(i),mergingFriends.get(j))){
					mergingFriends.get(i).addAll(mergingFriends.get(j));
					mergingFriends.remove(j);
					j=i+1;
				}else{
					j++;
				}
			}
		}
		return mergingFriends;
	}

	@Override
	public void checkFriends(Set<VirtualMachine> pVms) throws PlacementException {
		// The candidate is added only for the merge and is removed on both exits, so this method
		// never stores pVms.
		friends.add(pVms);
		Set<VirtualMachine> temp = new HashSet<VirtualMachine>();
		List<Set<VirtualMachine>> mergingFriends = mergingFriends();
		// We test if the virtual are not enemies with the friends
		for(Set<VirtualMachine> es:enemies){
			for(Set<VirtualMachine> vms:mergingFriends){
				temp.addAll(es);
				temp.retainAll(vms);
				// One shared VM is allowed. Two or more would force enemies onto the same host.
				if(temp.size()>1){
					friends.remove(pVms);
					throw new PlacementException("Error when adding friends "+pVms+": "+temp+" are enemies and "+vms+" are friends.");
				}
				temp.clear();
			}

		}
		friends.remove(pVms);
	}

	@Override
	public void checkEnemies(Set<VirtualMachine> pVms) throws PlacementException {
		Set<VirtualMachine> temp = new HashSet<VirtualMachine>();
		List<Set<VirtualMachine>> mergingFriends = mergingFriends();
		for(Set<VirtualMachine> vms:mergingFriends){
			temp.addAll(pVms);
			temp.retainAll(vms);
			// Same rule as in checkFriends: more than one VM of pVms inside one merged friend set
			// is a conflict.
			if(temp.size()>1){
				throw new PlacementException("Error when adding enemies "+pVms+": "+temp+" are friends.");
			}
			temp.clear();
		}
	}

	@Override
	public void removeGroups(Set<VirtualMachine> pVms){
		groups.remove(pVms);
	}

	@Override
	public void removeHeaven(VirtualMachine pVm){
		heavens.remove(pVm);
	}

	@Override
	public void checkHeaven(VirtualMachine pVm,Set<PhysicalMachine> pPms) throws PlacementException {
		// An empty heaven skips the check.
		if(pPms.size()>0){
			// First test if the host is not at the same time a heaven and a hell
			Set<PhysicalMachine> hellMachines = getHell(pVm);
			if(hellMachines!=null){
				Set<PhysicalMachine> bad = new HashSet<PhysicalMachine>();
				for(PhysicalMachine pm:pPms){
					if(hellMachines.contains(pm)){
						bad.add(pm);
					}
				}
				if(!bad.isEmpty()){
					throw new PlacementException("Error when adding heavens to "+pVm+": "+bad+" are a hell.");
				}
			}
		}
	}

	@Override
	public void checkHell(VirtualMachine pVm, Set<PhysicalMachine> pPms) throws PlacementException {
		// First test if the host is not at the same time a heaven and a hell
		Set<PhysicalMachine> heavenMachines = getHeaven(pVm);
		if(heavenMachines!=null){
			Set<PhysicalMachine> bad = new HashSet<PhysicalMachine>();
			for(PhysicalMachine pm:pPms){
				if(heavenMachines.contains(pm)){
					bad.add(pm);
				}
			}
			if(!bad.isEmpty()){
				throw new PlacementException("Error when adding hells to "+pVm+": "+bad+" are a heaven.");
			}
		}
	}

	@Override
	public void checkLimit(PhysicalMachine pPm, int pLim) throws PlacementException {
		Set<VirtualMachine> temp = new HashSet<VirtualMachine>();
		// Counts only the VMs whose heaven is exactly this host. With a limit of 2, three VMs
		// pinned to pPm are rejected.
		for(VirtualMachine vm:heavens.keySet()){
			Set<PhysicalMachine> pms = heavens.get(vm);
			if(pms.size()==1){
				if(pms.iterator().next().equals(pPm)){
					temp.add(vm);
				}
			}
		}
		// Now test if there is not too much virtual machine on the host to be limited
		if(temp.size()>pLim){
			throw new PlacementException("Error when adding the virtual machine limit, "+temp+" have to be hosted by "+pPm+".");
		}
	}

	/** Test if two sets contain at least one similar virtual machine **/
	private boolean containsOneOf(Set<VirtualMachine> pVm1, Set<VirtualMachine> pVm2){
		for(VirtualMachine vm:pVm1){
			if(pVm2.contains(vm)){
				return true;
			}
		}
		return false;
	}

	@Override
	public void addHeaven(VirtualMachine pVm, Set<PhysicalMachine> pPms) throws PlacementException {
		// Replaces any previous heaven and does not run checkHeaven. Callers check first.
		heavens.put(pVm, pPms);
		logger.info("Add heaven constraint: "+pVm+" on "+pPms+".");
	}

	@Override
	public void addHell(VirtualMachine pVm, Set<PhysicalMachine> pPms) throws PlacementException {
		hells.put(pVm, pPms);
		logger.info("Add hell constraint: "+pVm+" on "+pPms+".");
	}

	@Override
	public void addGroups(Set<VirtualMachine> pVms, List<Set<PhysicalMachine>> pPms) throws PlacementException{
		// The set is the map key, so changing its contents after put breaks later lookups and
		// removal.
		groups.put(pVms,pPms);
		logger.info("Add group constraint: "+pVms+" on "+pPms+".");
	}

	@Override
	public void addLimit(PhysicalMachine pPm, int pLim) throws PlacementException{
		limits.put(pPm,pLim);
		logger.info("Add limit constraint: "+pPm+"has limited to "+pLim+" "+AllFactories.getFactory().getLastLogicalType()+".");
	}
	
	@Override
	public boolean removeHell(VirtualMachine pVm) {
		logger.info("Remove hell constraint for "+pVm+".");
		// True only if a hell was present.
		return (hells.remove(pVm)!=null);
	}
	
	@Override
	public boolean removeLimit(PhysicalMachine pPm) {
		logger.info("Remove limit constraint for "+pPm+".");
		return (limits.remove(pPm)!=null);
	}
}
