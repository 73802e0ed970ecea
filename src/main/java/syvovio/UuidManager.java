package syvovio;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.log4j.Logger;

import syvovio.api.ConstraintManager;
import syvovio.api.GuardEvent;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.TimeConstraint;
import syvovio.api.VirtualMachine;
import syvovio.constraint.ConstraintManagerImpl;
import syvovio.constraint.EnemyConstraint;
import syvovio.constraint.FriendConstraint;
import syvovio.constraint.GroupConstraint;
import syvovio.constraint.HeavenConstraint;
import syvovio.constraint.HellConstraint;
import syvovio.constraint.LimitConstraint;
import syvovio.constraint.TimeConstraintAbstract.TConstraint;
import syvovio.exception.PlacementException;
import syvovio.language.operation.constraint.DisableConstraint;
import syvovio.language.operation.constraint.EnableConstraint;
import syvovio.timer.TimerEvent;

/* 
 * TODO may trigger some exceptions when executing place VM and enable/disable constraints at the same time 
 */
public class UuidManager {
	private static Logger logger = Logger.getLogger(UuidManager.class.getSimpleName());

	private long uuidCounter = 0;
	
	/**
	 * cm holds only the constraints currently in force. timeConstraints holds every registered
	 * one, enabled or not, until removeConstraint drops it.
	 */
	private ConstraintManager cm = new ConstraintManagerImpl();
	// the generic key is the uuid of the constraint
	private Map<Long, GuardEvent> events = new HashMap<Long, GuardEvent>();
	/**
	 * Every uuid in typeConstraints is also a key here. The lookups below read timeConstraints.get
	 * without a null check, and removeConstraint updates both maps together.
	 */
	private Map<Long, TimeConstraint> timeConstraints = new HashMap<Long, TimeConstraint>();
	
	// the generic key is the type of constraint
	private Map<TConstraint, Set<Long>> typeConstraints = new HashMap<TConstraint, Set<Long>>();
	
	/**
	 * Every TConstraint type needs an entry here, because the lookups call
	 * typeConstraints.get(type) without a null check.
	 */
	public UuidManager() {
		// initialize the generic for typeConstraints
		typeConstraints.put(TConstraint.ENEMY, new HashSet<Long>());
		typeConstraints.put(TConstraint.FRIEND, new HashSet<Long>());
		typeConstraints.put(TConstraint.GROUP, new HashSet<Long>());
		typeConstraints.put(TConstraint.HEAVEN, new HashSet<Long>());
		typeConstraints.put(TConstraint.HELL, new HashSet<Long>());
		typeConstraints.put(TConstraint.LIMIT, new HashSet<Long>());
	}
	
	public void clear() {
		// Uuids restart at 0 after a clear.
		uuidCounter = 0;
		cm.clear();
		events.clear();
		timeConstraints.clear();
		for(Set<Long> ls : typeConstraints.values()) {
			ls.clear();
		}
	}
	
	/**
	 * This is the uuid the next added constraint will get, not the last one issued.
	 */
	public synchronized long getUuid() {
		return uuidCounter;
	}
	
	/**
	 * Copies into a new set, so callers may change the result without touching the stored
	 * constraints.
	 */
	public Set<TimeConstraint> getActiveConstraints(TConstraint pType) {
		Set<TimeConstraint> res = new HashSet<TimeConstraint>();
		for(Long l : typeConstraints.get(pType)) {
			TimeConstraint tc = timeConstraints.get(l);
			if(tc.isEnabled()) {
				res.add(tc);
			}			
		}
		return res;
	}

	public List<Set<VirtualMachine>> getActiveEnemies() {
		return cm.getEnemies();
	}
	
	public List<Set<VirtualMachine>> getActiveFriends() {
		return cm.getFriends();
	}
	
	public Set<VirtualMachine> getVmsWithActiveHeaven() {
		return cm.getVmsWithHeaven();
	}

	public Set<Set<VirtualMachine>> getVmsWithActiveGroups() {
		return cm.getVmsWithGroups();
	}
	
	public Set<PhysicalMachine> getPmsWithActiveLimit() {
		return cm.getPmsWithLimit();
	}
	
	public Set<PhysicalMachine> getActiveHeaven(VirtualMachine pVm) {
		return cm.getHeaven(pVm);
	}

	public List<Set<PhysicalMachine>> getActiveGroups(Set<VirtualMachine> pVms) {
		return cm.getGroups(pVms);
	}
	
	public Set<VirtualMachine> getVmsWithActiveHell() {
		return cm.getVmsWithHell();
	}

	public Set<PhysicalMachine> getActiveHell(VirtualMachine pVm) {
		return cm.getHell(pVm);
	}
	
	public int getActiveLimit(PhysicalMachine pPm) {
		return cm.getLimit(pPm);
	}
	
	public long addConstraint(TimeConstraint pTc) throws PlacementException {
		// The 10-second shift is used by every time test below: a start before now+10s counts as
		// due, and deltaTime is measured from now+10s, not from the real current time.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.SECOND, 10);
		// If the constraint must be enable in less than 10s, use the
		// current constraint manager
		ConstraintManager timecm;
		if(pTc.getStartTime().before(now)){
			logger.info("CONSTRAINT> Use the current constraint manager.");
			timecm = cm;
		}
		// Else use a new constraint manager
		else {
			logger.info("CONSTRAINT> Use a new constraint manager.");
			// For a constraint starting later, the checks run against a fresh manager holding the
			// stored constraints that start strictly between its start and end, and the enabled ones
			// still running at its start. This lets it be checked against what will be in force then.
			timecm = new ConstraintManagerImpl();
			// Add all constraints in the global cm that will be enable
			// start time between TC start and end calendar
			for (Long uuid : timeConstraints.keySet()) {
				TimeConstraint tc = timeConstraints.get(uuid);
				if ((tc.getStartTime().after(pTc.getStartTime())
						|| tc.isEnabled() && (tc.getEnd() == null || tc.getEndTime().after(pTc.getStartTime())))
						&& (pTc.getEnd() == null || tc.getStartTime().before(pTc.getEndTime()))) {
					enable(uuid, timecm);
				}
			}
		}
		switch(pTc.getType()) {
		case ENEMY:
			timecm.checkEnemies(((EnemyConstraint) pTc).getVirtuals());
			break;
		case FRIEND:
			timecm.checkFriends(((FriendConstraint) pTc).getVirtuals());
			break;
		case GROUP:
			GroupConstraint gc = (GroupConstraint) pTc;
			timecm.checkGroups(gc.getVirtuals(), gc.getGroups());
			break;
		case HEAVEN:
			HeavenConstraint hc = (HeavenConstraint) pTc;
			VirtualMachine vmHc = hc.getVirtual();
			Set<PhysicalMachine> pmsHc = hc.getPhysicals();
			timecm.checkHeaven(vmHc, pmsHc);
			// Check if there is already a heaven constraint for that VM (could be more really efficient)
			for(Long oldUuid : timeConstraints.keySet()) {
				TimeConstraint tc = timeConstraints.get(oldUuid);
				if(tc.getType().equals(TConstraint.HEAVEN)) {
					HeavenConstraint temp = (HeavenConstraint) tc;
					if(temp.getVirtual().equals(vmHc)) {
						// Add the new physical machines
						temp.getPhysicals().addAll(pmsHc);
						// Add the new physical in the global constraint manager
						Set<PhysicalMachine> heaven = timecm.getHeaven(vmHc);
						// getHeaven returns null when the VM has no heaven active in this manager;
						// then only the stored constraint is widened.
						if(heaven != null) {
							heaven.addAll(pmsHc);
						}
						logger.info("CONSTRAINT> Add heaven to an existing constraint (uuid: " + oldUuid + ").");
						return oldUuid;// TODO check the event added to the timer
					}
				}
			}
			break;
		case HELL:
			HellConstraint hl = (HellConstraint) pTc;
			VirtualMachine vmHl = hl.getVirtual();
			Set<PhysicalMachine> pmsHl = hl.getPhysicals();
			timecm.checkHell(vmHl, pmsHl);
			// Check if there is already a hell constraint for that VM (could be more really efficient)
			for(Long oldUuid : timeConstraints.keySet()) {
				TimeConstraint tc = timeConstraints.get(oldUuid);
				if(tc.getType().equals(TConstraint.HELL)) {
					HellConstraint temp = (HellConstraint) tc;
					if(temp.getVirtual().equals(vmHl)) {
						// Add the new physical machines
						temp.getPhysicals().addAll(pmsHl);
						// Add the new physical machine in the global constraint manager
						Set<PhysicalMachine> hell = timecm.getHell(vmHl);
						if(hell != null) {
							hell.addAll(pmsHl);
						}
						logger.info("CONSTRAINT> Add hell to an existing constraint (uuid: " + oldUuid + ").");
						return oldUuid;// TODO check the event added to the timer
					}
				}
			}
			break;
		case LIMIT:
			LimitConstraint lc = (LimitConstraint) pTc;
			timecm.checkLimit(lc.getPhysical(), lc.getVmLimit());
			break;
		default:
			break;
		}
		// Except for a heaven or hell merge, nothing has been stored yet, so an exception thrown
		// up to this point leaves every map unchanged.
		long deltaTime = pTc.getStartTime().getTimeInMillis() - now.getTimeInMillis();
		// Reject constraints that started more than one hour ago
		if(deltaTime < -3600*1000) {
			logger.info("CONSTRAINT> Remove expired constraint (start time: " + pTc.getStartTime().getTime() + ").");
			throw new PlacementException("CONSTRAINT> Remove expired constraint (start time: " + pTc.getStartTime().getTime() + ").");
		}
		long uuid = uuidCounter++;
		timeConstraints.put(uuid, pTc);
		typeConstraints.get(pTc.getType()).add(uuid);
		logger.info("CONSTRAINT> Add a " + pTc.getType() + " constraint (uuid: " + uuid + ").");
		// if the start of the constraint must be executed in less than 10s or before now, enable the constraint
		if(deltaTime > -3600*1000 && deltaTime < 1 && (pTc.getEnd() == null || pTc.getEndTime().after(now))) {
			logger.info("CONSTRAINT> Activate the constraint with the uuid " + uuid);
			enable(uuid, cm);
		} 
		// else create an event
		else {
			// start event
			Stack<Operation> enable = new Stack<Operation>();
			enable.add(new EnableConstraint(uuid));		
			AllFactories.getTimer().addEvents(new TimerEvent("enable(" + uuid + ")", enable, pTc.getStart()));
			logger.info("CONSTRAINT> Add an enable event for the " + pTc.getType() + " constraint."); 
		}
		// end event
		if(pTc.getEnd() != null) {
			Stack<Operation> disable = new Stack<Operation>();
			disable.add(new DisableConstraint(uuid));
			AllFactories.getTimer().addEvents(new TimerEvent("disable(" + uuid + ")", disable, pTc.getEnd()));
			logger.info("CONSTRAINT> Add an disable event for the " + pTc.getType() + " constraint."); 
		}
		// TODO Event to clean
		return uuid;
	}
	
	/**
	 * Adds the constraint to the given manager, and marks it enabled when that manager is the
	 * current one. An unknown uuid throws PlacementException before anything changes.
	 */
	private void enable(long pUuid, ConstraintManager pCm) throws PlacementException {
		TimeConstraint tc = timeConstraints.get(pUuid);
		if(tc == null) {
			throw new PlacementException("No constraint with the uuid '" + pUuid + "'.");
		}
		switch(tc.getType()) {		
		case ENEMY:
			pCm.getEnemies().add(((EnemyConstraint) tc).getVirtuals());
			break;
		case FRIEND:
			pCm.getFriends().add(((FriendConstraint) tc).getVirtuals());
			break;
		case GROUP:
			GroupConstraint gc = (GroupConstraint) tc;
			pCm.addGroups(gc.getVirtuals(), gc.getGroups());
			break;
		case HEAVEN:
			HeavenConstraint hc = (HeavenConstraint) tc;
			pCm.addHeaven(hc.getVirtual(), hc.getPhysicals());
			break;
		case HELL:
			HellConstraint he = (HellConstraint) tc;
			pCm.addHell(he.getVirtual(), he.getPhysicals());
			break;
		case LIMIT:
			LimitConstraint lc = (LimitConstraint) tc;
			pCm.addLimit(lc.getPhysical(), lc.getVmLimit());
			break;		
		default:
			break;
		}
		if (pCm == cm) {
			tc.enable();
		}
	}
	
	public void enable(long pUuid) throws PlacementException {
		enable(pUuid, cm);
	}
	
	/**
	 * An unknown uuid (a constraint deleted before its end event) is only logged. The constraint
	 * stays registered and is only taken out of cm, so enable can add it again.
	 */
	public void disable(long pUuid) {
		TimeConstraint tc = timeConstraints.get(pUuid);
		if (tc == null) {
			logger.info("CONSTRAINT> No constraint with the uuid '" + pUuid + "' to disable.");
			return;
		}
		switch(tc.getType()) {
		case ENEMY:
			cm.getEnemies().remove(((EnemyConstraint) tc).getVirtuals());
			break;
		case FRIEND:
			cm.getFriends().remove(((FriendConstraint) tc).getVirtuals());
			break;
		case GROUP:
			cm.removeGroups(((GroupConstraint) tc).getVirtuals());
			break;
		case HEAVEN:
			cm.removeHeaven(((HeavenConstraint) tc).getVirtual());
			break;
		case HELL:
			cm.removeHell(((HellConstraint) tc).getVirtual());
			break;
		case LIMIT:
			cm.removeLimit(((LimitConstraint) tc).getPhysical());
			break;		
		default:
			break;
		}
		tc.disable();
	}
	
	/**
	 * Limit constraints are left out because they name only a PM.
	 */
	public Set<Long> getVmConstraints(VirtualMachine pVm) {
		Set<Long> res = new HashSet<Long>();
		res.addAll(getFriendConstraints(pVm));
		res.addAll(getEnemyConstraints(pVm));
		res.addAll(getHeavenConstraints(pVm));
		res.addAll(getHellConstraints(pVm));
		res.addAll(getGroupConstraints(pVm));		
		return res;
	}
	
	/**
	 * Heaven constraints come back whether enabled or not, because getHeavenActiveConstraints does
	 * not filter them.
	 */
	public Set<TimeConstraint> getVmActiveConstraints(VirtualMachine pVm) {
		Set<TimeConstraint> res = new HashSet<TimeConstraint>();
		res.addAll(getFriendActiveConstraints(pVm));
		res.addAll(getEnemyActiveConstraints(pVm));
		res.addAll(getHeavenActiveConstraints(pVm));
		res.addAll(getHellActiveConstraints(pVm));
		res.addAll(getGroupActiveConstraints(pVm));		
		return res;
	}

	public Set<Long> getFriendConstraints(VirtualMachine pVm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.FRIEND)) {
			if(((FriendConstraint) timeConstraints.get(uuid)).getVirtuals().contains(pVm)) {
				res.add(uuid);
			}
		}
		return res;
	}
	
	public Set<TimeConstraint> getFriendActiveConstraints(VirtualMachine pVm) {
		Set<TimeConstraint> res = new HashSet<TimeConstraint>();
		for(long uuid : typeConstraints.get(TConstraint.FRIEND)) {
			if(((FriendConstraint) timeConstraints.get(uuid)).getVirtuals().contains(pVm)) {
				TimeConstraint tc = timeConstraints.get(uuid);
				if(tc.isEnabled()) {
					res.add(tc);
				}
			}
		}
		return res;
	}
	
	public Set<Long> getEnemyConstraints(VirtualMachine pVm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.ENEMY)) {
			if(((EnemyConstraint) timeConstraints.get(uuid)).getVirtuals().contains(pVm)) {
				res.add(uuid);
			}
		}
		return res;
	}
	
	public Set<TimeConstraint> getEnemyActiveConstraints(VirtualMachine pVm) {
		Set<TimeConstraint> res = new HashSet<TimeConstraint>();
		for(long uuid : typeConstraints.get(TConstraint.ENEMY)) {
			if(((EnemyConstraint) timeConstraints.get(uuid)).getVirtuals().contains(pVm)) {
				TimeConstraint tc = timeConstraints.get(uuid);
				if(tc.isEnabled()) {
					res.add(tc);
				}
			}
		}
		return res;
	}
	
	public Set<Long> getHeavenConstraints(VirtualMachine pVm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.HEAVEN)) {
			if(((HeavenConstraint) timeConstraints.get(uuid)).getVirtual().equals(pVm)) {
				res.add(uuid);
			}
		}
		return res;
	}
	
	public Set<TimeConstraint> getHeavenActiveConstraints(VirtualMachine pVm) {
		Set<TimeConstraint> res = new HashSet<TimeConstraint>();
		for(long uuid : typeConstraints.get(TConstraint.HEAVEN)) {
			if(((HeavenConstraint) timeConstraints.get(uuid)).getVirtual().equals(pVm)) {
				TimeConstraint tc = timeConstraints.get(uuid);
				// heaven constraints are returned whether enabled or not
				res.add(tc);
			}
		}
		return res;
	}

	public Set<Long> getHellConstraints(VirtualMachine pVm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.HELL)) {
			if(((HellConstraint) timeConstraints.get(uuid)).getVirtual().equals(pVm)) {
				res.add(uuid);
			}
		}
		return res;
	}

	public Set<TimeConstraint> getHellActiveConstraints(VirtualMachine pVm) {
		Set<TimeConstraint> res = new HashSet<TimeConstraint>();
		for(long uuid : typeConstraints.get(TConstraint.HELL)) {
			if(((HellConstraint) timeConstraints.get(uuid)).getVirtual().equals(pVm)) {
				TimeConstraint tc = timeConstraints.get(uuid);
				if(tc.isEnabled()) {
					res.add(tc);
				}
			}
		}
		return res;
	}

	public Set<Long> getGroupConstraints(VirtualMachine pVm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.GROUP)) {
			if(((GroupConstraint) timeConstraints.get(uuid)).getVirtuals().contains(pVm)) {
				res.add(uuid);
			}
		}
		return res;
	}

	public Set<TimeConstraint> getGroupActiveConstraints(VirtualMachine pVm) {
		Set<TimeConstraint> res = new HashSet<TimeConstraint>();
		for(long uuid : typeConstraints.get(TConstraint.GROUP)) {
			if(((GroupConstraint) timeConstraints.get(uuid)).getVirtuals().contains(pVm)) {
				TimeConstraint tc = timeConstraints.get(uuid);
				if(tc.isEnabled()) {
					res.add(tc);
				}
			}
		}
		return res;
	}
	
	/**
	 * Friend and enemy constraints are left out because they name only VMs.
	 */
	public Set<Long> getPmConstraints(PhysicalMachine pPm) {
		Set<Long> res = new HashSet<Long>();
		res.addAll(getHeavenConstraints(pPm));
		res.addAll(getHellConstraints(pPm));
		res.addAll(getGroupConstraints(pPm));		
		res.addAll(getLimitConstraints(pPm));		
		return res;
	}

	public Set<Long> getHeavenConstraints(PhysicalMachine pPm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.HEAVEN)) {
			if(((HeavenConstraint) timeConstraints.get(uuid)).getPhysicals().contains(pPm)) {
				res.add(uuid);
			}
		}
		return res;
	}

	public Set<Long> getHellConstraints(PhysicalMachine pPm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.HELL)) {
			if(((HellConstraint) timeConstraints.get(uuid)).getPhysicals().contains(pPm)) {
				res.add(uuid);
			}
		}
		return res;
	}

	public Set<Long> getGroupConstraints(PhysicalMachine pPm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.GROUP)) {
			if(((GroupConstraint) timeConstraints.get(uuid)).getPhysicals().contains(pPm)) {
				res.add(uuid);
			}
		}
		return res;
	}

	public Set<Long> getLimitConstraints(PhysicalMachine pPm) {
		Set<Long> res = new HashSet<Long>();
		for(long uuid : typeConstraints.get(TConstraint.LIMIT)) {
			if(((LimitConstraint) timeConstraints.get(uuid)).getPhysical().equals(pPm)) {
				res.add(uuid);
			}
		}
		return res;
	}
	
	public boolean removeFriends(long pUuid, VirtualMachine pVm) {
		// pUuid must be a friend constraint. A different type gives a ClassCastException, and an
		// unknown uuid gives a NullPointerException.
		FriendConstraint fc = (FriendConstraint) timeConstraints.get(pUuid);
		Set<VirtualMachine> vms = fc.getVirtuals();
		// If it contains the VM
		if(vms.contains(pVm)) {
			// If the constraint does not contain only two machines
			if(vms.size() > 2) {
				// If we found the corresponding set in active constraints
				if(cm.getFriends().remove(vms)) {
					vms.remove(pVm);
					cm.getFriends().add(vms);
				}
				// Only update the set
				else {
					vms.remove(pVm);
				}
			}
			// Else remove the constraint
			else {
				removeConstraint(pUuid);
			}
			return true;
		}
		return false;
	}
	
	public boolean removeEnemies(long pUuid, VirtualMachine pVm) {
		EnemyConstraint ec = (EnemyConstraint) timeConstraints.get(pUuid);
		Set<VirtualMachine> vms = ec.getVirtuals();
		// If it contains the VM
		if(vms.contains(pVm)) {
			// If the constraint does not contain only two machines
			if(vms.size() > 2) {
				// If we found the corresponding set in active constraints
				if(cm.getEnemies().remove(vms)) {
					vms.remove(pVm);
					cm.getEnemies().add(vms);
				}
				// Only update the set
				else {
					vms.remove(pVm);
				}
			}
			// Else remove the constraint
			else {
				removeConstraint(pUuid);
			}
			return true;
		}
		return false;
	}
	
	public boolean removeHeaven(long pUuid, VirtualMachine pVm, PhysicalMachine pPm) {
		HeavenConstraint hc = (HeavenConstraint) timeConstraints.get(pUuid);
		VirtualMachine vm = hc.getVirtual();
		// If it contains the VM
		if(vm.equals(pVm)) {
			boolean res = false;
			// If the constraint contains more than one PM
			if(hc.getPhysicals().size() > 1) {
				res = hc.getPhysicals().remove(pPm);
				Set<PhysicalMachine> pms = cm.getHeaven(pVm);
				if(pms != null) {
					pms.remove(pPm);
				}
			}
			// If the constraint has only one PM we should remove it
			else {	
				removeConstraint(pUuid);
				return true;
			}
			return res;
		}	
		return false;
	}
	
	public boolean removeHell(long pUuid, VirtualMachine pVm, PhysicalMachine pPm) {
		HellConstraint hc = (HellConstraint) timeConstraints.get(pUuid);
		VirtualMachine vm = hc.getVirtual();
		// If it contains the VM
		if(vm.equals(pVm)) {
			boolean res = false;
			// If the constraint contains more than one PM
			if(hc.getPhysicals().size() > 1) {				
				res = hc.getPhysicals().remove(pPm);
				Set<PhysicalMachine> pms = cm.getHell(pVm);
				if(pms != null) {
					pms.remove(pPm);
				}
			}
			// If the constraint has only one PM we should remove it
			else {
				removeConstraint(pUuid);
				return true;
			}
			return res;
			
		}
		return false;
	}
	
	public TimeConstraint getConstraint(long pUuid) {
		return timeConstraints.get(pUuid);
	}

	/**
	 * This removes the constraint from cm whether or not it was enabled. It returns false, with no
	 * change, for an unknown uuid.
	 */
	public boolean removeConstraint(long pUuid) {
		// Remove it in the general map
		if(timeConstraints.containsKey(pUuid)) {
			TimeConstraint tc = timeConstraints.remove(pUuid);
			// Remove it in the typed map
			typeConstraints.get(tc.getType()).remove(pUuid);
			// Remove it in the active constraint manager
			switch(tc.getType()) {			
			case ENEMY:
				cm.getEnemies().remove(((EnemyConstraint) tc).getVirtuals());
				break;
			case FRIEND:
				cm.getFriends().remove(((FriendConstraint) tc).getVirtuals());
				break;
			case GROUP:
				cm.removeGroups(((GroupConstraint) tc).getVirtuals());
				break;
			case HEAVEN:
				cm.removeHeaven(((HeavenConstraint) tc).getVirtual());
				break;
			case HELL:
				cm.removeHell(((HellConstraint) tc).getVirtual());
				break;
			case LIMIT:
				cm.removeLimit(((LimitConstraint) tc).getPhysical());
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}
}
