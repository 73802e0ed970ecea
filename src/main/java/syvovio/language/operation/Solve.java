/*
 * Asks the placement manager to solve a placement with the named algorithm over the servers
 * yielded by the single operand on the stack. It then queues the resulting script on the action
 * executor. No VM operand is popped, unlike the placement of explicit VMs.
 */
package syvovio.language.operation;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.exception.PlacementException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class Solve implements Operation
{
    /**
     * Algorithm to use.
     */
    private String algo;

    /**
     * Constructor.
     * 
     * @param pAlgo
     *            the algorithm to use
     */
    public Solve(final String pAlgo)
    {
        algo = pAlgo;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        try
        {
            // Servers
            final Operation op = pStack.pop();
            final ResNodeSet resPms = op.exec(pStack);

            // Set of physical machines
            final List<PhysicalMachine> pms = new ArrayList<PhysicalMachine>();
            // Each element is cast to PhysicalMachine, so the operand must yield servers only.
            for (final ResNode rn : resPms)
            {
                pms.add((PhysicalMachine) rn.getElement());
            }

            // Place the VMs
            AllFactories.getActionExecutor().addScript(
                    AllFactories.getPlacementManager().solve(algo, pms));
        }
        catch (final PlacementException e)
        {
            // The cause is chained, so the placement error stays reachable from the
            // ResultException.
            throw new ResultException(e.getMessage(), e);
        }

        return new ResNodeSet();
    }
}
