/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

import java.util.List;

/** A domain of the managed grid: sub-domains and server pools. */
public interface DomainMXBean {
    String getName();

    List<DomainMXBean> getSubDomains();

    List<ServerPoolMXBean> getServerPools();
}
