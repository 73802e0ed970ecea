package syvovio.guardian;

import java.util.Stack;

import syvovio.api.GuardEvent;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

/**
 * User check built from an operation stack. It fires when the expression evaluates to true.
 */
public class UserEvent implements GuardEvent {

   private Stack<Operation> stack=new Stack<Operation>();
   private String name;
   
   public UserEvent(Stack<Operation> pSt, String pExp) {
      // Copies the operations, so later changes to the caller's stack do not alter this event.
      stack.addAll(pSt);
      name=pExp;
   }
   
   public boolean exec() throws ResultException{
      
      if(stack.isEmpty()) throw(new ResultException("Bug: Stack of the event '"+name+"' is empty."));
      
      // Evaluation consumes the stack, so keep its operations to put them back afterwards.
      @SuppressWarnings("unchecked")
      Stack<Operation> save = (Stack<Operation>)stack.clone();
      
      Operation op = stack.pop();
      ResNodeSet res;
      try {
         res = op.exec(stack);
      } finally {
         // Restoring the operations, even after a failure, lets the same event run again on every
         // guardian pass.
         stack.clear();
         stack.addAll(save);
      }
      // Only the first result node is read. Any text other than "true", ignoring case, counts as
      // false.
      return(Boolean.parseBoolean(res.iterator().next().getResult()));
   }
   
   public String getExpression(){
      return(name);
   }
   
   public String toString(){
      return("USER> "+name);
   }
}
