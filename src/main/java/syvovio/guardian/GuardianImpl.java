/*
 * Periodic check run as a timer task that rebuilds one list of guard events on each pass. A pass
 * flags overloaded physical machines, asks every active time constraint of each type to verify
 * itself and turns the reported issues into typed events, then evaluates the registered user
 * expressions. Events are appended in that order, and getGridEvents exposes the list until the
 * next run clears it.
 */
package syvovio.guardian;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.UuidManager;
import syvovio.api.GuardEvent;
import syvovio.api.Machine;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.TimeConstraint;
import syvovio.api.VirtualMachine;
import syvovio.constraint.TimeConstraintAbstract;

public class GuardianImpl extends TimerTask {
   
   private final Logger logger = Logger.getLogger(GuardianImpl.class.getSimpleName());
   private Set<PhysicalMachine> machines;
   /**
    * User expressions re-evaluated on every pass; addUserEvent adds to it and clear empties it.
    */
   private List<UserEvent> userEvents = new LinkedList<UserEvent>();
   /**
    * Rebuilt by each run; callers of getGridEvents get this same list, which the next pass
    * empties.
    */
   private List<GuardEvent> gridEvents = new ArrayList<GuardEvent>();
   private final UuidManager uuidManager = AllFactories.getUuidManager();

   
   public void clear(){
      userEvents.clear();
   }

   public void run() {
      
      gridEvents.clear();
      
      machines = (Set<PhysicalMachine>)AllFactories.getFactory().getFromType(AllFactories.getFactory().getLastPhysicalType());
      
      for (PhysicalMachine pm : machines) {
         // Capacity is cpu times cpu count: cpu 2 with 4 cpus and 8 consumed leaves 0, which
         // counts as overloaded.
         if (pm.getCpu() * pm.getCpuNumber() - pm.getCpuCons() <= 0) {
            OverloadEvent ov = new OverloadEvent(pm);
            gridEvents.add(ov);
            logger.info(ov);
         }
      }
      
      // Constraint types are checked in this fixed order, so their events keep it; an empty issue
      // list means the constraint holds.
      for(TimeConstraint tc : uuidManager.getActiveConstraints(TimeConstraintAbstract.TConstraint.LIMIT)){
         List<Set<? extends Machine>> issues = tc.isVerified();
         if(!issues.isEmpty()) addConstraintEvent(TimeConstraintAbstract.TConstraint.LIMIT, issues);
      }
      for(TimeConstraint tc : uuidManager.getActiveConstraints(TimeConstraintAbstract.TConstraint.FRIEND)){
         List<Set<? extends Machine>> issues = tc.isVerified();
         if(!issues.isEmpty()) addConstraintEvent(TimeConstraintAbstract.TConstraint.FRIEND, issues);
      }
      for(TimeConstraint tc : uuidManager.getActiveConstraints(TimeConstraintAbstract.TConstraint.ENEMY)){
         List<Set<? extends Machine>> issues = tc.isVerified();
         if(!issues.isEmpty()) addConstraintEvent(TimeConstraintAbstract.TConstraint.ENEMY, issues);
      }
      for(TimeConstraint tc : uuidManager.getActiveConstraints(TimeConstraintAbstract.TConstraint.HEAVEN)){
         List<Set<? extends Machine>> issues = tc.isVerified();
         if(!issues.isEmpty()) addConstraintEvent(TimeConstraintAbstract.TConstraint.HEAVEN, issues);
      }
      for(TimeConstraint tc : uuidManager.getActiveConstraints(TimeConstraintAbstract.TConstraint.HELL)){
         List<Set<? extends Machine>> issues = tc.isVerified();
         if(!issues.isEmpty()) addConstraintEvent(TimeConstraintAbstract.TConstraint.HELL, issues);
      }
      for(TimeConstraint tc : uuidManager.getActiveConstraints(TimeConstraintAbstract.TConstraint.GROUP)){
         List<Set<? extends Machine>> issues = tc.isVerified();
         if(!issues.isEmpty()) addConstraintEvent(TimeConstraintAbstract.TConstraint.GROUP, issues);
      }
      
      // An expression that evaluates to true becomes an event; one that throws is printed and the
      // loop moves on to the next.
      for (UserEvent ue : userEvents) {
         try {
            if (ue.exec()) {
               gridEvents.add(ue);
               logger.info(ue);
            }
         } catch (Exception e) {
            System.out.println(e.getMessage());
         }
      }
   }
   
   public List<GuardEvent> getGridEvents(){
      return(gridEvents);
   }

   /**
    * The new event copies the stack's operations, so later changes to pSt don't reach it; a
    * failure is printed and nothing is added.
    */
   public void addUserEvent(Stack<Operation> pSt, String pExp) {
      try {
         logger.info("Add the user event: " + pExp);
         userEvents.add(new UserEvent(pSt, pExp));
      } catch (Exception e) {
         System.out.println(e);
      }
   }
   
   // Issues come as consecutive pairs of machine sets, read according to the constraint type.
   @SuppressWarnings("unchecked")
   private void addConstraintEvent(TimeConstraintAbstract.TConstraint pType, List<Set<? extends Machine>> issues){
      GuardEvent ev;
      switch(pType){
      case ENEMY:
         // ENEMY, FRIEND and GROUP issues are consumed in pairs from the front, emptying the list:
         // [{vm1},{vm2,vm3},{vm4},{vm5}] gives two events. The list must hold an even number of
         // sets, or the last remove(0) throws.
         while(!issues.isEmpty()){
            VirtualMachine vm = (VirtualMachine)issues.remove(0).iterator().next();
            ev=new EnemyEvent(vm, ((Set<VirtualMachine>)issues.remove(0)));
            gridEvents.add(ev);
            logger.info(ev);
         }
         break;
      case FRIEND:
         while(!issues.isEmpty()){
            VirtualMachine vm = (VirtualMachine)issues.remove(0).iterator().next();
            ev=new FriendEvent(vm, ((Set<VirtualMachine>)issues.remove(0)));
            gridEvents.add(ev);
            logger.info(ev);
         }
         break;
      case GROUP:
         while(!issues.isEmpty()){
            // Java evaluates arguments left to right, so the first removed set is the virtual
            // machines and the second the physical ones.
            ev=new GroupEvent((Set<VirtualMachine>)issues.remove(0), (Set<PhysicalMachine>)issues.remove(0));
            gridEvents.add(ev);
            logger.info(ev);
         }
         break;
      case HEAVEN:
         // HEAVEN, HELL and LIMIT build one event from the first two sets only, read in place
         // without removing them.
         ev = new HeavenEvent((VirtualMachine)issues.get(0).iterator().next(), (Set<PhysicalMachine>)issues.get(1));
         gridEvents.add(ev);
         logger.info(ev);
         break;
      case HELL:
         ev = new HellEvent((VirtualMachine)issues.get(0).iterator().next(), (Set<PhysicalMachine>)issues.get(1));
         gridEvents.add(ev);
         logger.info(ev);
         break;
      case LIMIT:
         // Here the subject is a physical machine and the second set holds its hosted virtual
         // machines, whose size the event keeps.
         ev = new VMLimitEvent((PhysicalMachine)issues.get(0).iterator().next(), (Set<VirtualMachine>)issues.get(1));
         gridEvents.add(ev);
         logger.info(ev);
         break;
      }
   }
}
