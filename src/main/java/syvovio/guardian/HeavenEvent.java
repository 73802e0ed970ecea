/*
 * Event raised when a heaven constraint reports a virtual machine hosted outside its allowed set
 * of physical machines.
 */
package syvovio.guardian;

import java.util.Set;

import syvovio.api.GuardEvent;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;

public class HeavenEvent implements GuardEvent {
   
   private VirtualMachine vm;
   private Set<PhysicalMachine> heaven;

   public HeavenEvent(VirtualMachine pVm, Set<PhysicalMachine> pHeaven){
      vm=pVm;
      heaven=pHeaven;
   }
   
   public VirtualMachine getVm(){
      return(vm);
   }
   
   /**
    * The host is read from the machine at print time, so it shows the current placement rather
    * than the one at detection.
    */
   public String toString(){
      return("HEAVEN> "+vm+" must belong to "+heaven+". Host: "+vm.getPhysicalMachine());
   }
}
