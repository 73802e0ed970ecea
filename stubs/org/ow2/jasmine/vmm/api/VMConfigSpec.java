/*
 * Stand-in for the VMM agent API (org.ow2.jasmine.vmm.api), which no registry serves.
 * Only the members SyvoVio calls, written from its call sites.
 */
package org.ow2.jasmine.vmm.api;

import java.beans.ConstructorProperties;

/** What a new VM is made of: an MXBean parameter, rebuilt by JMX through its getters. */
public class VMConfigSpec {
    private final String name;
    private final long memorySizeMB;
    private final int numVCPU;
    private final long diskSizeMB;
    private final String vmImageUUID;

    @ConstructorProperties({"name", "memorySizeMB", "numVCPU", "diskSizeMB", "vmImageUUID"})
    public VMConfigSpec(String pName, long pMemorySizeMB, int pNumVCPU, long pDiskSizeMB, String pVmImageUUID) {
        name = pName;
        memorySizeMB = pMemorySizeMB;
        numVCPU = pNumVCPU;
        diskSizeMB = pDiskSizeMB;
        vmImageUUID = pVmImageUUID;
    }

    public String getName() {
        return name;
    }

    public long getMemorySizeMB() {
        return memorySizeMB;
    }

    public int getNumVCPU() {
        return numVCPU;
    }

    public long getDiskSizeMB() {
        return diskSizeMB;
    }

    public String getVmImageUUID() {
        return vmImageUUID;
    }
}
