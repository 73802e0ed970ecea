/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

/** A virtual machine managed by the agent. */
public interface VirtualMachineMXBean {
    enum PowerState { RUNNING, HALTED, SUSPENDED, PAUSED, UNKNOWN }

    String getNameLabel();

    long getMemorySizeMB();

    int getNumVCPUs();

    PowerState getState();

    float getCPULoad();

    long getMemoryUsedMB();

    HostMXBean getHostMBean();

    void start() throws VMMException;

    void shutdown() throws VMMException;

    void reboot() throws VMMException;

    void suspend() throws VMMException;

    void resume() throws VMMException;

    void destroy() throws VMMException;

    void migrate(HostMXBean pTarget, boolean pLive) throws VMMException;
}
