/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

import java.util.List;
import java.util.Map;

/** A physical machine managed by the agent. */
public interface HostMXBean {
    enum HostState { RUNNING, HALTED, ERROR }

    String getHostName();

    long getTotalMemoryMB();

    int getNumCPU();

    Map<String, String> getCPUInfo();

    HostState getHostState();

    List<VirtualMachineMXBean> getResidentVMs();

    VirtualMachineMXBean createVM(VMConfigSpec pSpec, boolean pSync) throws VMMException;

    void start() throws VMMException;

    void stop() throws VMMException;
}
