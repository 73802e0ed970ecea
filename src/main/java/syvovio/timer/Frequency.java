/*
 * Steps a calendar through lists of allowed year, month, day and hour values, like an odometer.
 * Each setter loads a list and writes its first value into a cloned calendar. The modifier bits (1
 * year, 2 month, 4 day, 8 hour) choose which fields next() moves. next() takes the next value of
 * the lowest chosen field; when that list runs out, it refills it from a saved copy and carries
 * into the next higher chosen field.
 */
package syvovio.timer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Frequency {
	
	/**
	 * Bit set of the repeating fields, read by year(), month(), day() and hour().
	 */
	private int modifier;
	
	private Calendar cal;
	
	/**
	 * Values still to use per field; month, day and hour also keep an "_init" copy for refilling,
	 * while year has none and only counts down.
	 */
	private Map<String, List<Integer>> enumeration = new HashMap<>();
	
	public Frequency(Calendar calendar, int mod) {
		// Cloned so that stepping never alters the caller's calendar.
		cal = (Calendar) calendar.clone();
		modifier = mod;
		enumeration.put("year", new ArrayList<Integer>());
		enumeration.put("month", new ArrayList<Integer>());
		enumeration.put("day", new ArrayList<Integer>());
		enumeration.put("hour", new ArrayList<Integer>());
	}
	
	public Calendar getCalendar() {
		// Returns the live calendar, not a copy, so later next() calls change what callers hold.
		return cal;
	}
	
	public void setYearValues(List<Integer> values) {
		enumeration.get("year").addAll(values);
		// The list must be non-empty, since remove(0) throws on an empty list.
		cal.set(Calendar.YEAR, enumeration.get("year").remove(0));
	}
	
	public void setMonthValues(List<Integer> values) {
		enumeration.get("month").addAll(values);
		enumeration.put("month_init", new ArrayList<Integer>(values));
		// Calendar.MONTH is zero-based, so values go in as given, e.g. 0 for January.
		cal.set(Calendar.MONTH, enumeration.get("month").remove(0));
	}
	
	public void setDayValues(List<Integer> values) {
		enumeration.get("day").addAll(values);
		enumeration.put("day_init", new ArrayList<Integer>(values));
		cal.set(Calendar.DAY_OF_MONTH, enumeration.get("day").remove(0));
	}
	
	public void setHourValues(List<Integer> values) {
		enumeration.get("hour").addAll(values);
		enumeration.put("hour_init", new ArrayList<Integer>(values));
		cal.set(Calendar.HOUR_OF_DAY, enumeration.get("hour").remove(0));
	}
	
	private boolean year() {
		return (modifier & 1) != 0;
	}
	
	private boolean month() {
		return (modifier & 2) != 0;
	}
	
	private boolean day() {
		return (modifier & 4) != 0;
	}
	
	private boolean hour() {
		return (modifier & 8) != 0;
	}

	/**
	 * Checks all four lists, whatever the modifier selects.
	 */
	public boolean hasNext() {
		//hour
		return !enumeration.get("hour").isEmpty()
		//day
				|| !enumeration.get("day").isEmpty()
		//year
				|| !enumeration.get("year").isEmpty()
		//month
				|| !enumeration.get("month").isEmpty();
	}
	
	private void incDay() {
		if (enumeration.get("day").isEmpty()) { //Reset day
			enumeration.get("day").addAll(enumeration.get("day_init"));
			cal.set(Calendar.DAY_OF_MONTH,
					enumeration.get("day").remove(0));
			if (month()) { //Reset month
				incMonth();
			} else if (year()) { //Reset year
				incYear();
			}
		} else { //Next day
			cal.set(Calendar.DAY_OF_MONTH,
					enumeration.get("day").remove(0));
		}
	}
	
	private void incMonth() {
		if (enumeration.get("month").isEmpty()) { //Reset month
			enumeration.get("month").addAll(enumeration.get("month_init"));
			cal.set(Calendar.MONTH, enumeration
					.get("month").remove(0));
			if (year()) { //Reset year
				incYear();
			}
		} else { //Next month
			cal.set(Calendar.MONTH, enumeration
					.get("month").remove(0));
		}
	}
	
	private void incYear() {
		if (!enumeration.get("year").isEmpty()) { //Next year
			cal.set(Calendar.YEAR, enumeration
					.get("year").remove(0));
		}
	}
	
	/**
	 * Example with modifier 12 (day and hour), hours [8, 20] and days [1, 15]: start on the 1st at
	 * 08h, then the 1st at 20h, then the hour list refills to 08h and carries into the 15th, then
	 * the 15th at 20h.
	 */
	public void next() {
		if (hasNext()) {
			if (hour()) {
				if (enumeration.get("hour").isEmpty()) { //Reset hour
					enumeration.get("hour").addAll(enumeration.get("hour_init"));
					cal.set(Calendar.HOUR_OF_DAY,
							enumeration.get("hour").remove(0));
					if (day()) { //Reset day
						incDay();
					} else if (month()) { //Reset month
						incMonth();
					} else if (year()) { //Reset year
						incYear();
					}
				} else { //Next hour
					cal.set(Calendar.HOUR_OF_DAY,
							enumeration.get("hour").remove(0));
				}
			} else if (day()) {
				incDay();
			} else if (month()) {
				incMonth();
			} else if (year()) {
				incYear();
			}
		}
	}

	@Override
	public String toString() {
		// e.g. modifier 12 gives ":Daily:Hourly".
		return (year() ? ":Yearly" : "")
				+ (month() ? ":Monthly" : "")
				+ (day() ? ":Daily" : "")
				+ (hour() ? ":Hourly" : "");
	}
	
}
