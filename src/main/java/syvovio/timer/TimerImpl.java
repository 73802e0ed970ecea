/*
 * TimerTask that fires stored TimerEvents once their time has come. addEvents skips stale
 * occurrences before storing an event. Each run() drops events older than about six hours, runs
 * those due within the next five seconds, and moves each fired event to its next time or removes
 * it when it has none. Removals are gathered and applied after the loop, so the set is not changed
 * during iteration.
 */
package syvovio.timer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import org.apache.log4j.Logger;

import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

public class TimerImpl extends TimerTask {

	/************************************************
	 * ATTRIBUTS STATIQUES PRIVES
	 ************************************************/
	
	private static final Logger logger = Logger.getLogger(TimerImpl.class.getSimpleName());
	
	/************************************************
	 * ATTRIBUTS PRIVES
	 ************************************************/
	
	private Set<TimerEvent> timerEvents = new HashSet<>();
	
	/************************************************
	 * PUBLIQUES
	 ************************************************/
	
	public void clear() {
		timerEvents.clear();
	}
	
	@Override
	public void run() {
		List<TimerEvent> toDel = new ArrayList<>();
		//Date+5 secondes
		Calendar now = Calendar.getInstance();
		now.add(Calendar.SECOND, 5);
		//Expiration date
		Calendar expiry = Calendar.getInstance();
		// The calendar is lenient, so a negative hour rolls back into the previous day, e.g. at
		// 03:00 hour -3 gives 21:00 the day before.
		expiry.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY) - 6);
		for (TimerEvent ev : timerEvents) {
			Calendar evTime = ev.getTime();
			//Events expirés
			if (evTime.before(expiry)) {
				logger.info("Expiry date: remove '" + ev + "'.");
				toDel.add(ev);
			}
			//Events dans les 5 prochaines secondes
			else if (evTime.before(now)) {
				logger.info("Raise event: " + ev);
				System.out.println(ev);
				// A failed event is reported, then advanced or removed like the others.
				try {
					ResNodeSet res = ev.exec();
					if (!res.isEmpty()) {
						System.out.println(res);
					}
				} catch (ResultException e) {
					System.out.println(e.getMessage());
				}
				// An event advances only one step per run; if its next time is still past, it
				// fires again on a later run.
				if (ev.hasNextTime()) { //Prochaine date pour l'event
					ev.getNextTime();
					logger.info("Next date for '" + ev + "' is "
							+ ev.getTime().getTime() + ".");
				} else {
					logger.info("No more date: remove '" + ev + "'.");
					toDel.add(ev);
				}
			}
		}
		timerEvents.removeAll(toDel);
	}
	
	public Set<TimerEvent> getEvents() {
		// Returns the live set, so changes made by callers affect what run() sees.
		return timerEvents;
	}
	
	public void addEvents(TimerEvent event) {
		Calendar now = Calendar.getInstance();
		// Cloned because getTime() returns the event's own calendar, which add() would otherwise
		// move.
		Calendar future = (Calendar) event.getTime().clone();
		future.add(Calendar.MINUTE, 5);
		// Skips times more than five minutes old: with a time of 10:00 and now 10:07, the limit of
		// 10:05 has passed, so the event advances; a time of 10:30 would stop the loop.
		while (now.after(future)
				&& event.hasNextTime()) {
			event.getNextTime();
			future = (Calendar) event.getTime().clone();
			future.add(Calendar.MINUTE, 5);
		}
		if (now.before(future)) {
			logger.info("Add event '" + event + "', future date: " + event.getTime().getTime() + ".");
			timerEvents.add(event);
		} else {
			// Reached when even the last available time is over five minutes old.
			logger.info("Can not add expired event '" + event + "' (last date: " + event.getTime().getTime() + ").");
		}
	}
	
}
