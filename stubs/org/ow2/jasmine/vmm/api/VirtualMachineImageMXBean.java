/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

/** An image template. */
public interface VirtualMachineImageMXBean {
    String getUUID();
}
