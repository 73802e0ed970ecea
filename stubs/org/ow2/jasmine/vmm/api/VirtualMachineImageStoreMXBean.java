/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

import java.util.List;

/** The images a pool can create VMs from. */
public interface VirtualMachineImageStoreMXBean {
    List<VirtualMachineImageMXBean> listVMImageTemplates();
}
