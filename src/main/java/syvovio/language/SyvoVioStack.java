/*
 * Process-wide static holder for stacks of operations, taken from either end. Adding a single
 * stack also tracks how many For and If blocks are open, judged from that stack's top operation.
 */
package syvovio.language;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import syvovio.api.Operation;
import syvovio.language.operation.instruction.BeginFor;
import syvovio.language.operation.instruction.EndFor;
import syvovio.language.operation.instruction.Fi;
import syvovio.language.operation.instruction.If;

public class SyvoVioStack {
   private static final long serialVersionUID = 4742111L;
   private static List<Stack<Operation>> operations = new ArrayList<Stack<Operation>>();
   /**
    * Open block depth: BeginFor and If raise it, EndFor and Fi lower it; the list variants leave
    * it untouched.
    */
   private static int forLoop = 0;

   public static void addLast(List<Stack<Operation>> pOps) {
      for (Stack<Operation> sop : pOps) {
         operations.add(sop);
      }
   }

   /**
    * pOps must not be empty, because peek throws EmptyStackException on an empty Stack.
    */
   public static void addLast(Stack<Operation> pOps) {
      operations.add(pOps);
      if (pOps.peek() instanceof BeginFor) {
         forLoop++;
      } else if (pOps.peek() instanceof EndFor) {
         forLoop--;
      } else if (pOps.peek() instanceof If) {
         forLoop++;
      } else if (pOps.peek() instanceof Fi) {
         forLoop--;
      }
   }

   /**
    * Each stack goes to index 0 in turn, so the batch lands reversed: adding [a, b] leaves b
    * before a.
    */
   public static void addFirst(List<Stack<Operation>> pOps) {
      for (Stack<Operation> sop : pOps) {
         operations.add(0, sop);
      }
   }

   public static boolean isForLoop() {
      return (forLoop > 0);
   }

   public static boolean readyForLoop() {
      return (forLoop == 1);
   }

   /**
    * Both methods remove the stack they return, and both throw on an empty list.
    */
   public static Stack<Operation> first() { return (operations.remove(0)); }
   public static Stack<Operation> last() { return (operations.remove(operations.size()-1)); }

   public static boolean isEmpty() { return (operations.isEmpty()); }
   public static int size() { return (operations.size()); }
}
