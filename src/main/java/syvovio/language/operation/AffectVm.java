/*
 * Assigns virtual machines to one physical machine. The operation on top of the stack yields the
 * servers and the next one yields the VMs, so the server operand must be pushed last. A VM is
 * attached only while it is still uninitialized. Problems are printed rather than thrown, and an
 * empty set is always returned.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.LifeCycleController;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class AffectVm implements Operation
{
    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        Operation op = pStack.pop();
        final ResNodeSet servers = op.exec(pStack);

        // This operand is popped only after the servers have been fully evaluated, because that
        // evaluation may consume stack entries of its own.
        op = pStack.pop();
        final ResNodeSet vms = op.exec(pStack);

        try
        {
            for (final ResNode rn : vms)
            {
                // Only one physical machine
                if (servers.size() == 1)
                {
                    final VirtualMachine vm = (VirtualMachine) rn.getElement();

                    // A VM in any other state stays where it is and only a message is printed. The
                    // loop then goes on with the next VM.
                    if (!vm.getState().equals(LifeCycleController.LifeCycleState.uninitialized))
                    {
                        System.out.println("Affect action is only enable"
                                + " for 'uninitialized' "
                                + AllFactories.getFactory()
                                        .getLastLogicalType()
                                + ". Current State: " + vm.getState());
                    }
                    else
                    {
                        final PhysicalMachine pm = (PhysicalMachine) servers
                                .iterator().next().getElement();
                        pm.addLowerElement(vm);
                    }
                }
                // More than 1 physical machine
                else
                {
                    // With zero or several servers nothing is attached, and this message is
                    // printed once per VM.
                    System.out
                            .println("Affect on many servers is not implemented"
                                    + " yet.");
                }
            }
        }
        catch (final Exception e)
        {
            System.out.println(e);
        }

        return new ResNodeSet();
    }
}
