/*
 * Event raised when a hell constraint reports a virtual machine hosted on one of its forbidden
 * physical machines.
 */
package syvovio.guardian;

import java.util.Set;

import syvovio.api.GuardEvent;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;

public class HellEvent implements GuardEvent {
   
   private VirtualMachine vm;
   private Set<PhysicalMachine> hell;

   public HellEvent(VirtualMachine pVm, Set<PhysicalMachine> pHell){
      vm=pVm;
      hell=pHell;
   }
   
   public VirtualMachine getVm(){
      return(vm);
   }
   
   public String toString(){
      // The host is read from the machine when printed, not when the event was built, so it can
      // differ from the reported placement.
      return("HELL: "+vm+" must not belong to "+hell+". Host: "+vm.getPhysicalMachine());
   }
}
