package syvovio.executor;

import java.util.List;
import java.util.concurrent.Callable;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.exception.ConfigurationException;

public abstract class ActionAbstract implements Callable<Object>
{
	private ActionType type;

	public ActionAbstract(ActionType pType)
	{
		type = pType;
	}

	public abstract void precondition() throws ConfigurationException;

	protected abstract void exec() throws ConfigurationException;

	public abstract void model() throws ConfigurationException;

	public abstract List<GridElement> getActors();

	public ActionType getType()
	{
		return type;
	}

	/**
	 * The action is registered with the monitoring module once it has run, so a failed action is
	 * never modelled. A configuration failure is recorded for the executor's next run() instead of
	 * being thrown. The result is true in every case.
	 */
	@Override
	public Object call()
	{
		try
		{
			exec();
			AllFactories.getMonitoringModule().addAction(this);
		}
		catch (ConfigurationException e)
		{
			ActionExecutorImpl.addException(this, e);
		}

		return true;
	}

	/**
	 * Equality uses the type and the first actor only. pObj must be an ActionAbstract with at
	 * least one actor.
	 */
	public boolean equals(Object pObj)
	{
		ActionAbstract aa = (ActionAbstract) pObj;
		return type.equals(aa.getType())
				&& getActors().get(0).equals(aa.getActors().get(0));
	}

	public enum ActionType {
		REBOOT, CREATE_VM, RUNNING_PM, RUNNING_VM, OFF_PM, OFF_VM, MIGRATE, SUSPEND, VOID
	}
}
