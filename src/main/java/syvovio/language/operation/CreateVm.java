/*
 * Creates one virtual machine on the physical machine given by the operand popped from the stack.
 * It uses the name, the template and the optional sizes fixed at construction. Every failure,
 * including the checks inside, is rewrapped as a ResultException, and success returns an empty
 * set.
 */
package syvovio.language.operation;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.Operation;
import syvovio.api.PhysicalMachine;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

public class CreateVm implements Operation
{
    /**
     * Parameters: VM name.
     */
    private String vmName;

    /**
     * Parameters: VM memory.
     */
    private int memory;

    /**
     * Parameters: Number of VCPUs.
     */
    private int vcpu;

    /**
     * Parameters: VM template.
     */
    private String template;

    public CreateVm(final String pVmName, final String pTemplate,
            final String pMem, final String pVcpu)
    {
        vmName = pVmName;
        template = pTemplate;
        // Integer.valueOf throws NumberFormatException for non-numeric text, so the operation
        // cannot be built from bad sizes. The value "0" is valid and selects the template-only
        // path below.
        memory = Integer.valueOf(pMem);
        vcpu = Integer.valueOf(pVcpu);
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack)
            throws ResultException
    {
        final Operation op = pStack.pop();
        final ResNodeSet actors = op.exec(pStack);

        try
        {
            // Empty nodes
            if (actors.isEmpty())
            {
                throw new ResultException("No element to execute the action"
                        + " 'createvm'.");
            }

            // Only the first element is used, and any further servers in the set are ignored.
            final GridElement element = actors.iterator().next().getElement();

            if (!(element instanceof PhysicalMachine))
            {
                throw new ResultException("Createvm is only available for '"
                        + AllFactories.getFactory().getLastPhysicalType()
                        + "'.");
            }

            final PhysicalMachine pm = (PhysicalMachine) element;
            // With or without memory and vcpu
            if (memory == 0)
            {
                // A memory of 0 selects the overload without sizes, and vcpu is then not passed.
                // For example, mem "0" with vcpu "2" creates the VM from the template alone.
                pm.createVm(vmName, template);
            }
            else
            {
                pm.createVm(vmName, template, memory, vcpu);
            }

            return new ResNodeSet();
        }
        catch (final Exception e)
        {
            // The ResultExceptions thrown above are also caught here and wrapped a second time.
            throw new ResultException(e);
        }
    }
}
