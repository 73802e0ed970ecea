/*
 * Event raised when a group constraint reports virtual machines outside the allowed physical
 * machines; both sets are kept as given and are only printed.
 */
package syvovio.guardian;

import java.util.Set;

import syvovio.api.GuardEvent;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;

public class GroupEvent implements GuardEvent{

   private Set<VirtualMachine> vms;
   private Set<PhysicalMachine> pms;
   
   public GroupEvent(Set<VirtualMachine> pVms, Set<PhysicalMachine> pPms){
      vms=pVms;
      pms=pPms;
   }
   public String toString(){
      return("GROUP> "+vms+" must belong in physical machines"+pms+".");
   }
}
