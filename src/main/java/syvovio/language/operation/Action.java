/*
 * Applies one named action to every grid element produced by the operand popped from the shared
 * stack, and always returns an empty result set. The operand runs on the same stack, so it pops
 * its own operands. The action string is matched against fixed names that keep their leading
 * colon, such as ":start" or ":del". Any other string matches no branch, and the method only
 * returns the empty set.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.LifeCycleController;
import syvovio.api.Machine;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ActionErrorException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class Action implements Operation
{
    /**
     * Action to apply.
     */
    private String action;

    /**
     * Constructor.
     * 
     * @param pAct
     *            the action to apply
     */
    public Action(final String pAct)
    {
        action = pAct;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        // The operand must be on top of the stack. It is popped and run before any check, so its
        // own operands are used up even when a check below fails.
        Operation op = pStack.pop();
        final ResNodeSet actors = op.exec(pStack);

        // Empty servers
        if (actors.isEmpty())
        {
            // The colon is stripped only for the message, so ":stop" is reported as 'stop'.
            throw new ResultException("No element to execute the action '"
                    + action.replace(":", "") + "'.");
        }

        // Check if servers are PM or VM
        if (!(actors.iterator().next().getElement() instanceof Machine))
        {
            // Only the first element of the set is tested here.
            throw new ResultException(action
                    + " is only available for 'server' or 'vm'.");
        }

        try
        {
            if (action.equals(":free"))
            {
                // ":free" detaches each element from the physical machine it reports as its host,
                // so every element must be a VirtualMachine on this path.
                for (final ResNode rn : actors)
                {
                    final VirtualMachine vm = (VirtualMachine) rn.getElement();
                    final PhysicalMachine pm = vm.getPhysicalMachine();
                    pm.removeLowerElement(vm);
                }
            }
            else if (action.equals(":start"))
            {
                for (final ResNode rn : actors)
                {
                    ((LifeCycleController) rn.getElement()).start();
                }
            }
            else if (action.equals(":stop"))
            {
                for (final ResNode rn : actors)
                {
                    ((LifeCycleController) rn.getElement()).stop();
                }
            }
            else if (action.equals(":resume"))
            {
                for (final ResNode rn : actors)
                {
                    ((LifeCycleController) rn.getElement()).resume();
                }
            }
            else if (action.equals(":suspend"))
            {
                for (final ResNode rn : actors)
                {
                    ((LifeCycleController) rn.getElement()).suspend();
                }
            }
            else if (action.equals(":reboot"))
            {
                for (final ResNode rn : actors)
                {
                    ((LifeCycleController) rn.getElement()).reboot();
                }
            }
            else if (action.equals(":del"))
            {
                for (final ResNode rn : actors)
                {
                    // Deletion goes through the factory rather than through a call on the element
                    // itself.
                    AllFactories.getFactory().removeGridElement(rn.getElement());
                }
            }
        }
        catch (final ActionErrorException e)
        {
            // An action failure is printed, not rethrown. The loop stops at the failing element,
            // so the elements after it are not processed, and the caller still gets an empty set.
            System.out.println(e);
        }

        return new ResNodeSet();
    }
}
