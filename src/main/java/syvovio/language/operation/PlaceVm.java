/*
 * Computes a placement of the given VMs over the given servers with the named algorithm, then
 * queues the resulting script on the action executor. Nothing is run on the machines here. The top
 * operand yields the servers and the next one yields the VMs.
 */
package syvovio.language.operation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.PlacementException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNode;
import syvovio.language.result.ResNodeSet;

public class PlaceVm implements Operation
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
    public PlaceVm(final String pAlgo)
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
            Operation op = pStack.pop();
            final ResNodeSet resPms = op.exec(pStack);

            // Virtual machines
            op = pStack.pop();
            final ResNodeSet resVms = op.exec(pStack);

            // Set of physical machines
            final List<PhysicalMachine> pms = new ArrayList<PhysicalMachine>();
            // Servers go into a list in the order the result set iterates them, and the placement
            // manager receives that order as is.
            for (final ResNode rn : resPms)
            {
                pms.add((PhysicalMachine) rn.getElement());
            }
            // Set of virtual machines
            final Set<VirtualMachine> vms = new HashSet<VirtualMachine>();
            // VMs go into a hash set, so a VM that appears twice is passed once and the original
            // order is not kept.
            for (final ResNode rn : resVms)
            {
                vms.add((VirtualMachine) rn.getElement());
            }

            // Place the VMs
            AllFactories.getActionExecutor().addScript(
                    AllFactories.getPlacementManager()
                            .placeVms(algo, pms, vms));
        }
        catch (final PlacementException e)
        {
            // The placement failure is kept as the cause, not only as its message.
            throw new ResultException(e.getMessage(), e);
        }

        return new ResNodeSet();
    }
}
