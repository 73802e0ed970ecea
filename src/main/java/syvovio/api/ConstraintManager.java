package syvovio.api;

import java.util.List;
import java.util.Set;

import syvovio.exception.PlacementException;

/**
 * API for constraint manager
 * Each of the following functions needs a specific checker to be run
 * When a constraint is set, it must not be violated, or throw specific exceptions
 * Do not forget to check the constraint validity with a getter BEFORE you add a new *NOT CUMULATIVE* one (e.g, add(), remove())
 */
public interface ConstraintManager {
	
	/**
	 * Remove all the current constraints
	 */
	public void clear();
	/**
	 * Get the entire list of enemies
	 * An enemy list can contain one or more VM(s) which cannot be co-located on a single PM
	 * 
	 * @return the enemies list
	 */
	public List<Set<VirtualMachine>> getEnemies();
	
	/**
	 * Get the entire list of friends
	 * A friend list contains one or more VM(s) that have to be collocated with each others
	 * 
	 * @return the friends list
	 */
	public List<Set<VirtualMachine>> getFriends();
	
	/**
	 * Give the list of VMs on which Heaven constraints have been set
	 * 
	 * @return the Heaven VMs list
	 */
	public Set<VirtualMachine> getVmsWithHeaven();
	
	/**
	 * Give the list of VMs gathered using groups
	 * 
	 * @return the VMs grouped list
	 */
	public Set<Set<VirtualMachine>> getVmsWithGroups();
	
	/**
	 * Give the list of PMs with custom limit applied
	 * such as host1 host2 host3 must host not more than 4 VMs in total.
	 * 
	 * @return the list of PMs with a custom limit defined.
	 */
	public Set<PhysicalMachine> getPmsWithLimit();
	
	/**
	 * Give the list of paradises affected to pVm
	 * 
	 * @param pVm a VM already defined
	 * @return a set of Heaven PMs for pVm, or null if pVm has no heaven
	 */
	public Set<PhysicalMachine> getHeaven(VirtualMachine pVm);
	
	/**
	 * Return all the groups (as list of PMs) that can host 
	 * a specific set of VM
	 * 
	 * @param pVms is a set defined as a group, using addGroup() 
	 * 	functions
	 * @return all the list of PMs where VMs can be hosted. 
	 * 	If no group for this (key) VMs, then NULL is returned.
	 */
	public List<Set<PhysicalMachine>> getGroups(Set<VirtualMachine> pVms);
	

	/**
	 * Give the list of VMs on which Hell constraints have been set
	 * 
	 * @return the Hell VMs list
	 */
	public Set<VirtualMachine> getVmsWithHell();

	/**
	 * Give the list of Hell PMs for a specific VM
	 * 
	 * @param pVm is a VM whom the_getter want to get the Hell PMs list
	 * @return the Hell PMs list for pVm : NULL if pVm is unknown, or if this VM has no Hell.
	 */
	public Set<PhysicalMachine> getHell(VirtualMachine pVm);
	
	/**
	 * Get the limit defined for a PM
	 * 
	 * @param pPm a PM used to get back a defined limit
	 * @return the limit (positive int) OR -1 if the PM is unknown, or has no custom limit defined
	 */
	public int getLimit(PhysicalMachine pPm);
	
	/**
	 * Check the given enemies list for a better integration
	 * 
	 * @param pEnemies is the list to check
	 * @exception PlacementException if list is null, or if it contains one or many pairs
	 * 	of VMs already deployed on the same PM 
	 */
	public void checkEnemies(Set<VirtualMachine> pEnemies) 
			throws PlacementException;
	
	/**
	 * Check the given friends list for a better intégration.
	 * 
	 * @param pFriends is the list to check
	 * @exception PlacementException if list is null, or if it contains one or many pairs
	 * 	of VMs already deployed on two different PMs 
	 */
	public void checkFriends(Set<VirtualMachine> pFriends) 
			throws PlacementException;
	
	/**
	 * Check the given VMs group and its associated PMs set
	 * 
	 * @param pVms is the VM list that must be encapsulated in a 
	 * 	group
	 * @param pPms is a set (list) of Physical machine on which 
	 * 	the VMs list<pVms> can be executed
	 * @throws PlacementException if pVms or pPms is null, or if
	 * 	pVms is empty
	 */
	public void checkGroups(Set<VirtualMachine> pVms, 
			List<Set<PhysicalMachine>> pPms)
			throws PlacementException;
	
	/**
	 * Check the given heaven constraint for a VM
	 * 
	 * @param pVm is the VM for which we want to apply the Heaven
	 * @param pPms is the Heaven PMs set which must be defined for the VM
	 * @exception PlacementException if the list is empty, or if the
	 * 	PMs list has no intersection with other defined heaven for this
	 * 	VM
	 */
	public void checkHeaven(VirtualMachine pVm, Set<PhysicalMachine> pPms)
			throws PlacementException ;

	/**
	 * Check the given hell constraint for a VM
	 * 
	 * @param pVm is the VM for which we want to apply the Hell
	 * @param pPms is the Hell PMs set which must be defined for the VM
	 * @exception PlacementException if the list is empty, or if the
	 * 	PMs list has no intersection with other defined hell for this
	 * 	VM
	 */
	public void checkHell(VirtualMachine pVm, Set<PhysicalMachine> pPms)
			throws PlacementException;
	
	/**
	 * Check the given PM for a custom limit settings
	 * 
	 * @param pPm is the PM for which we cant to apply the limit
	 * @param limit is the limit to apply to pPm
	 * @exception PlacementException if pPm is null, if limit is negative
	 */
	public void checkLimit(PhysicalMachine pPm, int limit)
			throws PlacementException;
	
	/**
	 * Check and add a group with a key and a set of values (the groups
	 * of PM associated with)
	 * 
	 * @param pVms is the set of VMs to gather using multiple groups
	 * @param pPms is the PM groups to define
	 */
	public void addGroups(Set<VirtualMachine> pVms,
			List<Set<PhysicalMachine>> pPms)
			throws PlacementException ;
	
	/**
	 * Add a PMs or VMs heaven.
	 * 
	 * @param pVm on which the heaven must be always permanent
	 * @param pPms is the PM where the pVm<VM> must be always in the
	 * 	case of a normal running
	 */
	public void addHeaven(VirtualMachine pVm, Set<PhysicalMachine> pPms)
			throws PlacementException;
	
	/**
	 * Add a custom limit of defined VMs for a specific PM
	 * 
	 * @param pPm is the Physical Machine whom the limit is given
	 * @param limit is the new limit to apply
	 */
	public void addLimit(PhysicalMachine pPm, int limit)
			throws PlacementException;
	/**
	 * Add a VMs to Physical machines side constraint.
	 * 
	 * @param pVm is the virtual machine which will be hell
	 * @param pPms is the PM to affect to pVm
	 */
	public void addHell(VirtualMachine pVm, Set<PhysicalMachine> pPms)
			throws PlacementException;
	
	/**
	 * Remove a PMs or VMs constraint
	 * 
	 * @param pVm is the VM for which its Heaven must be removed
	 */
	public void removeHeaven(VirtualMachine pVm);
	
	/**
	 * Remove VMs<pVm> Hell full list, if exists of course
	 * 
	 * @param pVm is the VM for which we exptect to remove the Hell
	 * 	list
	 * @return true if it has been removed, false otherwise
	 */
	public boolean removeHell(VirtualMachine pVm);
	
	/**
	 * Remove a previously set custom limit
	 * 
	 * @param pPm is the PM for which the limit is to remove
	 * @return true if it has been removed, false otherwise
	 */
	public boolean removeLimit(PhysicalMachine pPm);
	
	/**
	 * Remove a previously set group custom settings from VM in the
	 * 	list pVms
	 * 
	 * @param pVms is the group to remove
	 */
	public void removeGroups(Set<VirtualMachine> pVms);
}
