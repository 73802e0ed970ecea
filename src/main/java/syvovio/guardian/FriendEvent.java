/*
 * Event raised when a friend constraint reports a virtual machine separated from machines it must
 * stay with; it holds the machine and its friend set for logging and for callers.
 */
package syvovio.guardian;

import java.util.Set;

import syvovio.api.GuardEvent;
import syvovio.api.VirtualMachine;

public class FriendEvent implements GuardEvent {
   
   private VirtualMachine vm;
   private Set<VirtualMachine> friends;

   public FriendEvent(VirtualMachine pVm, Set<VirtualMachine> pFriends){
      vm=pVm;
      friends=pFriends;
   }
   
   public VirtualMachine getVm(){
      return(vm);
   }
   
   public Set<VirtualMachine> getFriends(){
      return(friends);
   }
   
   public String toString(){
      return("FRIEND> "+vm+" must belong with "+friends);
   }
}
