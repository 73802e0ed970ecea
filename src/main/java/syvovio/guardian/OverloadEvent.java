/*
 * Event raised by the guardian for a physical machine whose CPU consumption reaches or exceeds its
 * total capacity.
 */
package syvovio.guardian;

import syvovio.api.GuardEvent;
import syvovio.api.PhysicalMachine;

public class OverloadEvent implements GuardEvent {
   
   private PhysicalMachine pm;

   public OverloadEvent(PhysicalMachine pPm){
      pm=pPm;
   }
   
   public PhysicalMachine getPm(){
      return(pm);
   }
   
   public String toString(){
      return("OVERLOAD> "+pm);
   }
}
