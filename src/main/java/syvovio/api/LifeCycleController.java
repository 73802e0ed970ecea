package syvovio.api;

import syvovio.exception.ActionErrorException;

/**
 * The action methods start, stop, resume, suspend and reboot throw ActionErrorException when the
 * current state forbids them. lost, alreadyRun, alreadySuspend and crash only record a state and
 * declare no exception.
 */
public interface LifeCycleController {
	/**
	 * No return, change only the state of the machine.
	 *
	 * @param pState
	 */
	public void setState(LifeCycleState pState);

	/**
	 * Return the current machine state.
	 *
	 * @return the current machine LifeCycleState
	 */

	public LifeCycleState getState();

	/**
	 * Provide information about the state of the machine.
	 * 
	 * @return <b>true</b> if the machine is running <b>false</b> otherwise.
	 */
	public boolean isRunning();

	/**
	 * Inform a monitoring about the machine must be lost.
	 *
	 */
	public void lost();

	/**
	 * Define the machine, as already run.
	 */
	public void alreadyRun();

	/**
	 * Define the machine, as already suspend.
	 */
	public void alreadySuspend();

	/**
	 * Define the machine, as a crash machine.
	 */
	public void crash();

	/**
	 * Start the machine.
	 *
	 * @throws ActionErrorException if the machine state don't accept the action (cannot start if the machine is already
	 * start or if the machine is migrated).
	 */
	public void start() throws ActionErrorException;

	/**
	 * Stop the machine.
	 *
	 * @throws ActionErrorException if the machine state don't accept the action.
	 */
	public void stop() throws ActionErrorException;

	/**
	 * Resume the machine.
	 *
	 * @throws ActionErrorException if the machine state don't accept the action .
	 */
	public void resume() throws ActionErrorException;

	/**
	 * Suspend the machine.
	 *
	 * @throws ActionErrorException if the machine state don't accept the action (suspend or invalid machine).
	 */
	public void suspend() throws ActionErrorException;

	/**
	 * Reboot the machine
	 *
	 * @throws ActionErrorException if the machine state don't accept the action (reboot or invalid machine).
	 */
	public void reboot() throws ActionErrorException;

	/**
	 * Constant names are lower case, so valueOf and name() only match these exact spellings.
	 * Reordering changes ordinal() and compareTo results.
	 */
	public static enum LifeCycleState {
		uninitialized,
		migrating,
		off,
		suspended,
		running,
		unknown
	}
}
