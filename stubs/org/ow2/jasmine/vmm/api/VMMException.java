/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

/** Failure of an operation on the VMM agent. */
public class VMMException extends Exception {
    private static final long serialVersionUID = 1L;

    public VMMException(String pMessage) {
        super(pMessage);
    }
}
