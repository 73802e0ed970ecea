/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

import java.util.List;

/** A pool of hosts sharing an image store. */
public interface ServerPoolMXBean {
    String getName();

    List<HostMXBean> getManagedHosts();

    VirtualMachineImageStoreMXBean getVMImageStore();
}
