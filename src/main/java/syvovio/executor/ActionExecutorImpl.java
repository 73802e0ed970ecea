package syvovio.executor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import syvovio.api.ActionExecutor;
import syvovio.api.GridElement;
import syvovio.exception.ConfigurationException;

/**
 * This is the main class to run script.<br/>
 * 
 * Script are drop into a pool from which they are executed: 
 * <ul>
 * <li>following their insertion order</li>
 * <li>maximizing the number of scripts running in parallel</li>
 * </ul>
 *
 * A script is executable once its dependencies have been evaluated.
 * To do so, the precondition() method of each script is called just before it
 * gets executed.<br/>
 * 
 * <p>
 * To add new script, the addScript(ActionAbstract) method must be called only!
 */
public class ActionExecutorImpl extends TimerTask implements ActionExecutor
{
	private final Logger logger = Logger.getLogger(ActionExecutorImpl.class
			.getSimpleName());

	/**
	 * These two lists are parallel: index i of each describes the same pool. Always add or remove
	 * entries in both together.
	 */
	private List<Set<ActionAbstract>> futureActionPools = new ArrayList<Set<ActionAbstract>>();
	private List<Set<GridElement>> futureActorPools = new ArrayList<Set<GridElement>>();
	private Set<ActionAbstract> executingActions = new HashSet<ActionAbstract>();
	private Set<GridElement> executingActors = new HashSet<GridElement>();
	/**
	 * This map is static, so it is shared by every executor. Worker threads fill it through
	 * addException, which is synchronized, and run() drains it.
	 */
	private static Map<ActionAbstract, Exception> exceptions = new HashMap<ActionAbstract, Exception>();

	/**
	 * Sets the given exception for the given action.
	 * 
	 * @param pAct		the action in error
	 * @param pEx		the unexpected exception
	 */
	public static synchronized void addException(ActionAbstract pAct, Exception pEx)
	{
		exceptions.put(pAct, pEx);
	}

	@Override
	public void clear()
	{
		executingActions.clear();
		executingActors.clear();
	}

	/**
	 * Adds a script in the list of elements to execute.<br/>
	 * The script goes into the pool right after the last pool that already
	 * concerns one of its grid elements, or into the first pool otherwise.
	 * This ensures that two scripts of the same pool never concern the same
	 * grid element.
	 * 
	 * @param pAa
	 *            the action to add to the list of actions to perform on the
	 *            grid.
	 */
	@Override
	public synchronized void addScript(ActionAbstract pAa)
	{
		// The scan runs from the last pool backwards. The action joins the pool just after the
		// latest one that shares an actor, creating that pool if needed. If no pool shares an
		// actor, it joins pool 0. Example: with pools [{A}, {B}], an action on B opens pool 2, an
		// action on A goes to pool 1, and an action on C goes to pool 0.
		if (!futureActionPools.isEmpty())
		{
			int nbPool = futureActionPools.size();
			for (int i = nbPool - 1; i >= 0; i--)
			{
				if (containsOneOf(futureActorPools.get(i), pAa.getActors()))
				{
					if (i + 1 >= futureActionPools.size())
					{
						futureActionPools.add(new HashSet<ActionAbstract>());
						futureActorPools.add(new HashSet<GridElement>());
					}

					i += 1;
					logger.info("Add action '" + pAa
							+ "' to the future action pool " + i + ".");

					futureActionPools.get(i).add(pAa);
					futureActorPools.get(i).addAll(pAa.getActors());
					break;
				}

				// This is reached only when pool 0 shares no actor, because a match breaks out of
				// the loop first.
				if (i == 0)
				{
					logger.info("Add action '" + pAa
							+ "' to the future action pool " + i + ".");

					futureActionPools.get(i).add(pAa);
					futureActorPools.get(i).addAll(pAa.getActors());
				}
			}
		}
		else
		{
			futureActionPools.add(new HashSet<ActionAbstract>());
			futureActorPools.add(new HashSet<GridElement>());

			logger.info("Add action '" + pAa
					+ "' to the future action pool 0.");

			futureActionPools.get(0).add(pAa);
			futureActorPools.get(0).addAll(pAa.getActors());
		}
	}

	/**
	 * This returns the live first pool, not a copy. When there are no pools it returns a new empty
	 * set.
	 */
	public synchronized Set<ActionAbstract> getFutureActions()
	{
		if (futureActionPools.isEmpty())
		{
			return new HashSet<ActionAbstract>();
		}

		return futureActionPools.get(0);
	}

	/**
	 * Adds all script in the list of elements to execute using the
	 * {@link #addScript(ActionAbstract)} method.
	 * 
	 * @param pAas
	 *            the scripts to add in the executor.
	 */
	@Override
	public synchronized void addScript(List<ActionAbstract> pAas)
	{
		for (ActionAbstract aa : pAas)
		{
			addScript(aa);
		}
	}

	@Override
	public synchronized Set<ActionAbstract> getExecutingActions()
	{
		return new HashSet<ActionAbstract>(executingActions);
	}

	/**
	 * Removes the given action from the list of executing actions.
	 * 
	 * @param pAa
	 *            the action that was completed.
	 */
	@Override
	public synchronized void validateAction(ActionAbstract pAa)
	{
		logger.info("Complete: " + pAa);
		executingActors.removeAll(pAa.getActors());
		executingActions.remove(pAa);
	}

	private boolean containsOneOf(Set<GridElement> pActors,
			List<GridElement> pSearchActors)
	{
		for (GridElement ge : pSearchActors)
		{
			if (pActors.contains(ge))
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized void run()
	{
		try
		{
			// Find the action executable right now.

			if (!futureActionPools.isEmpty()
					&& executingActions.isEmpty())
			{
				for (ActionAbstract aa : futureActionPools.get(0))
				{
					try
					{
						// A failed precondition skips only that action. The pool is removed below
						// anyway, so the action is dropped and never retried.
						aa.precondition();
						executingActions.add(aa);
						executingActors.addAll(aa.getActors());
					}
					catch (ConfigurationException ce)
					{
						logger.info("Fail to execute: " + ce);
						System.out.println(ce);
					}
				}

				futureActionPools.remove(0);
				futureActorPools.remove(0);

				if (!executingActions.isEmpty())
				{
					// Execute the action list.

					logger.info("Parallel execution for: "
							+ executingActions.toString() + ".");

					// invokeAll waits for every action to finish, so this call holds the
					// executor's lock until the whole batch returns.
					new ParallelActionExecutor().execute(executingActions);
				}

				// Clear the failed actions from the executing action list before the monitoring
				// sees them, so a failed action is never modelled.
				for (ActionAbstract aa : exceptions.keySet())
				{
					if (executingActions.remove(aa))
					{
						Exception e = exceptions.get(aa);
						logger.info(aa + " failed: " + e);
						System.out.println(aa + ": " + e);
					}
				}

				// Recorded failures for actions that are not executing are discarded here too.
				exceptions.clear();
			}
		}
		catch (Exception e)
		{
			// Exceptions are swallowed here because an exception escaping a TimerTask would stop
			// its Timer.
			e.printStackTrace();
		}
	}
}
