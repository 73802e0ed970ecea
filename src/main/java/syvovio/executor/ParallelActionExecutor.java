/*
 * Runs the given callables at once on a fresh cached thread pool. invokeAll blocks until each task
 * finishes, and the returned futures are discarded. A null collection does nothing.
 */
package syvovio.executor;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParallelActionExecutor
{
	public void execute(Collection<? extends Callable<Object>> pProcs)
			throws Exception
	{
		if (pProcs != null)
		{
			// Launch each action in a thread.

			ExecutorService executor = Executors.newCachedThreadPool();
			executor.invokeAll(pProcs);
			executor.shutdown();
		}
	}
}
