/*
 * Starts off virtual machines on one chosen physical machine. The top operand yields the server
 * and the one beneath it yields the VMs. Each VM is removed from the machine it currently reports,
 * added under the target, and then started, so a start also moves the VM. Problems are printed
 * rather than thrown, and an empty set is always returned.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.LifeCycleController;
import syvovio.api.Operation;
import syvovio.api.VirtualMachine;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class StartVm implements Operation
{
    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        Operation op = pStack.pop();
        final ResNodeSet servers = op.exec(pStack);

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

                    // Only VMs in the off state are moved, and a VM in any other state is left
                    // untouched.
                    if (!vm.getState().equals(LifeCycleController.LifeCycleState.off))
                    {
                        System.out.println("Start action is only enable"
                                + " for 'off' "
                                + AllFactories.getFactory()
                                        .getLastLogicalType()
                                + ". Current State: " + vm.getState());
                    }
                    else
                    {
                        // Remove the VM from its previous location
                        vm.getPhysicalMachine().removeLowerElement(vm);

                        // Start the VM on a given physical machine
                        servers.iterator().next().getElement()
                                .addLowerElement(vm);
                        // Start runs last, so the VM is already under the target server when it
                        // starts.
                        vm.start();
                    }
                }
                // More than 1 physical machine
                else
                {
                    System.out
                            .println("Start on many servers is not implemented"
                                    + " yet.");
                }
            }
        }
        catch (final Exception e)
        {
            // Any exception, including one from start, is printed and ends the loop. A VM whose
            // start failed stays attached to the new server.
            System.out.println(e);
        }

        return new ResNodeSet();
    }
}
