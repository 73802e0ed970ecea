/*
 * Event for a physical machine that a limit constraint reports as overfull; it keeps the machine
 * and how many virtual machines were reported.
 */
package syvovio.guardian;

import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.GuardEvent;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;

public class VMLimitEvent implements GuardEvent {
   
   private PhysicalMachine pm;
   private int value;

   public VMLimitEvent(PhysicalMachine pPm, Set<VirtualMachine> pRunnings){
      pm=pPm;
      value=pRunnings.size();
   }
   
   public PhysicalMachine getPm(){
      return(pm);
   }
   
   /**
    * The limit is looked up again on each call, while the count is fixed at construction.
    */
   public String toString(){
      return("VMLIMIT> "+pm+" hosts more than "+AllFactories.getUuidManager().getActiveLimit(pm)+" virtual machines ("+value+").");
   }
   
   
}
