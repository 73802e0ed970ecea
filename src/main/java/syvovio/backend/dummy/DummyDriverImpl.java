/*
 * Implements the Driver factory for test runs by returning a new Dummy action per call for the
 * given virtual or physical machine. Overloads split VM and physical-machine operations by
 * parameter type, so start(VirtualMachine, PhysicalMachine) and start(PhysicalMachine) build
 * different actions.
 */
package syvovio.backend.dummy;

import syvovio.api.Driver;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.backend.dummy.driver.DummyCreateVm;
import syvovio.backend.dummy.driver.DummyMachineReboot;
import syvovio.backend.dummy.driver.DummyMachineResume;
import syvovio.backend.dummy.driver.DummyMachineStart;
import syvovio.backend.dummy.driver.DummyMachineStop;
import syvovio.backend.dummy.driver.DummyMachineSuspend;
import syvovio.backend.dummy.driver.DummyVmDestroy;
import syvovio.backend.dummy.driver.DummyVmMigrate;
import syvovio.backend.dummy.driver.DummyVmReboot;
import syvovio.backend.dummy.driver.DummyVmResume;
import syvovio.backend.dummy.driver.DummyVmStart;
import syvovio.backend.dummy.driver.DummyVmStop;
import syvovio.backend.dummy.driver.DummyVmSuspend;
import syvovio.exception.ActionErrorException;
import syvovio.executor.ActionAbstract;

/**
 * Virtualization Layer to drive test actions.
 *
 */
public class DummyDriverImpl implements Driver {


    @Override
    public ActionAbstract migrate(final VirtualMachine pVm,
            final PhysicalMachine pDst) {
         // Both the VM and the destination machine are passed to the action.
         return new DummyVmMigrate(pVm, pDst);
    }

    @Override
    public ActionAbstract reboot(final VirtualMachine pVm) {
        return new DummyVmReboot(pVm);
    }

    @Override
    public ActionAbstract resume(final VirtualMachine pVm) {
        return new DummyVmResume(pVm);
    }

    @Override
    public ActionAbstract start(final VirtualMachine pVm, final PhysicalMachine pPm) {
        // Starting a VM takes the physical machine it should start on, unlike the physical-machine
        // start below.
        return new DummyVmStart(pVm, pPm);
    }

    @Override
    public ActionAbstract stop(final VirtualMachine pVm){
        return new DummyVmStop(pVm);
    }

    @Override
    public ActionAbstract suspend(final VirtualMachine pVm) {
        return new DummyVmSuspend(pVm);
    }

    @Override
    public ActionAbstract start(PhysicalMachine pPm) {
       // Each physical-machine overload wraps only the machine itself.
       return new DummyMachineStart(pPm);
    }

    @Override
    public ActionAbstract reboot(PhysicalMachine pPm) {
        return new DummyMachineReboot(pPm);
    }

    @Override
    public ActionAbstract resume(PhysicalMachine pPm) {
        return new DummyMachineResume(pPm);
    }

    @Override
    public ActionAbstract stop(PhysicalMachine pPm) {
        return new DummyMachineStop(pPm);
    }

    @Override
    public ActionAbstract suspend(PhysicalMachine pPm) {
        return new DummyMachineSuspend(pPm);
    }

    @Override
    public ActionAbstract createVM(PhysicalMachine pPm, String pVm,
            String pTemplate, int pMem, int pVcpu) {
        // The new VM is described by its host, the name string pVm, pMem and pVcpu.
        return new DummyCreateVm(pPm, pVm, pMem, pVcpu);
    }

    @Override
    public ActionAbstract destroy(VirtualMachine pVm) throws ActionErrorException {
        // Destroying needs only the VM, not its host.
        return new DummyVmDestroy(pVm);
    }

}
