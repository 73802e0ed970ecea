/*
 * Models stopping a virtual machine without contacting any host. precondition() accepts only a
 * running VM. exec() does nothing, which leaves room for subclasses such as SshVMStop to supply
 * the real stop while reusing the check and the model step. model() sets the VM to off and
 * publishes a STATE_CHANGED notification that carries the new state.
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

public class DummyVmStop extends ActionAbstract {
	protected VirtualMachine vm;
	
	public DummyVmStop(VirtualMachine pVm) {
		super(ActionType.OFF_VM);
		this.vm = pVm;
	}

	@Override
	public void precondition() throws ConfigurationException {
		// Any state other than running, such as suspended or already off, is rejected with the
		// current state quoted in the message.
		if (!this.vm.getState().equals(LifeCycleController.LifeCycleState.running))
			throw new ConfigurationException("Can not stop " + this.vm + ". Current state: '" + this.vm.getState() + "'.");
	}

	@Override
	protected void exec() throws ConfigurationException {
	}

	@Override
	public void model() throws ConfigurationException {
		this.vm.setState(LifeCycleController.LifeCycleState.off);
		
		ModelNotification notif = new ModelNotification(ModelNotification.notifType.STATE_CHANGED, this.vm);
		// The state is read back after it is set, so listeners receive off as the user data.
		notif.setUserData(this.vm.getState());
		AllFactories.getNotifications().sendNotification(notif);
	}

	@Override
	public List<GridElement> getActors() {
		// Both the VM and the physical machine hosting it are reported as actors of this action.
		List<GridElement> actors = new ArrayList<GridElement>();
		actors.add(this.vm);
		actors.add(this.vm.getPhysicalMachine());
		
		return actors;
	}
	
	public String toString() {
		return "Stop> " + this.vm + " on " + this.vm.getPhysicalMachine();
	}
}
