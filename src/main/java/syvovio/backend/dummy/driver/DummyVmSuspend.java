/*
 * Models suspending a virtual machine without contacting any host. precondition() requires the VM
 * to be running, and exec() is empty so that subclasses such as SshVMSuspend can add the real
 * command. model() moves the VM to suspended and sends a STATE_CHANGED notification whose user
 * data is that new state.
 */
package syvovio.backend.dummy.driver;

import java.util.ArrayList;
import java.util.List;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.executor.ActionAbstract;
import syvovio.notifications.ModelNotification;

public class DummyVmSuspend extends ActionAbstract {
	protected VirtualMachine vm;
	
	public DummyVmSuspend(VirtualMachine pVm) {
		super(ActionType.SUSPEND);
		this.vm = pVm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		// A VM that is already suspended or is off fails here, and the message names its current
		// state.
		if (!this.vm.getState().equals(LifeCycleController.LifeCycleState.running))
			throw new ConfigurationException("Can not suspend " + this.vm + ". Current state: '" + this.vm.getState() + "'.");
	}

	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		this.vm.setState(LifeCycleController.LifeCycleState.suspended);
		
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, this.vm);
		notif.setUserData(this.vm.getState());
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	public List<GridElement> getActors() {
		// The list is built fresh on each call and holds the VM first, then its host.
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(this.vm);
		actors.add(this.vm.getPhysicalMachine());
		
		return actors;
	}
	
	public String toString() {
		return "Suspend> " + this.vm + " on " + this.vm.getPhysicalMachine();
	}	
}
