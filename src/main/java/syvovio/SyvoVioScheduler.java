package syvovio;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import syvovio.executor.ActionExecutorImpl;

public class SyvoVioScheduler implements Runnable {
	/**
	 * One Timer means one thread, so a slow task delays every other task scheduled here.
	 */
	Timer timer = new Timer();
	Map<String, TimerTask> tasks = new HashMap<String, TimerTask>();

	@Override
	public void run() {
		try {
			// Each task first runs after 1 s, then every configured number of seconds; the default
			// 10 gives 10000 ms.
			timer.schedule(AllFactories.getMonitoringModule(), 1000, AllFactories
					.getProperties().getOptionalProperty("monitoring.period.second", 10) * 1000);
			timer.schedule(AllFactories.getGuardian(), 1000, AllFactories
					.getProperties().getOptionalProperty("guardian.period.second", 10) * 1000);// entre 10s par defaut
			timer.schedule(AllFactories.getTimer(), 1000, AllFactories.getProperties()
					.getOptionalProperty("timer.period.second", 10) * 1000);// entre 10s par defaut
			timer.schedule(((ActionExecutorImpl) AllFactories.getActionExecutor()),
					1000,
					AllFactories.getProperties().getOptionalProperty(
							"executor.period.second", 10) * 1000);// entre 10s par defaut
		}
		catch (Exception e) {
			System.out.println(e);
			// Any failure while scheduling, including a failed cast, stops the whole process with
			// status 1.
			System.exit(1);
		}
	}
	public void addPlacementAlgorithm(String pName, TimerTask pTask, int pPeriod) {
		// A task already scheduled under this name is cancelled, since it leaves the map.
		TimerTask old = tasks.put(pName, pTask);
		if (old != null) {
			old.cancel();
		}
		// pPeriod is in seconds; a value of 0 or less makes Timer.schedule throw.
		timer.schedule(pTask, 1000, pPeriod * 1000);
	}
	/**
	 * Stop the scheduling of the algorithm given in parameter
	 * @param pName the algorithm name to stop
	 */
	public void removePlacementAlgorithm(String pName) {
		TimerTask t = tasks.remove(pName);
		t.cancel();
	}
}
