/*
 * Event raised when an enemy constraint reports a virtual machine placed alongside machines it
 * must not share with; it holds the machine and that set for logging.
 */
package syvovio.guardian;

import java.util.Set;

import syvovio.api.GuardEvent;
import syvovio.api.VirtualMachine;

public class EnemyEvent implements GuardEvent {
   
   private VirtualMachine vm;
   private Set<VirtualMachine> enemy;

   public EnemyEvent(VirtualMachine pVm, Set<VirtualMachine> pEnemies){
      vm=pVm;
      enemy=pEnemies;
   }
   
   public VirtualMachine getVm(){
      return(vm);
   }
   
   public String toString(){
      return("ENEMY> "+vm+" must not belong with "+enemy);
   }
}
