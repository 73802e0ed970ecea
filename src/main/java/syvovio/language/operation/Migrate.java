/*
 * Migrates each VM yielded by the second operand on the stack to the single physical machine
 * yielded by the first operand, and returns an empty set.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ActionErrorException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class Migrate implements Operation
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
            // The server count is tested inside the loop, so an empty VM set prints nothing even
            // when the server count is not one.
            for (final ResNode rn : vms)
            {
                // Only one physical machine
                if (servers.size() == 1)
                {
                    ((VirtualMachine) rn.getElement()).migrate((PhysicalMachine) servers.iterator().next().getElement());
                }
                // More than 1 physical machine
                else
                {
                    System.out.println("Migrate on many servers is not implemented"
                                    + " yet (use: place).");
                }
            }
        }
        catch (final ActionErrorException e)
        {
            // Only ActionErrorException is caught and printed, which ends the loop. Other
            // exceptions reach the caller.
            System.out.println(e);
        }

        return new ResNodeSet();
    }
}
