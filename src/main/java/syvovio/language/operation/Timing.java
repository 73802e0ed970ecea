/*
 * Parses a cron-like schedule of minute, hour, day, month and two-digit year fields into a start
 * Frequency and, through addFrequency, an optional end Frequency. A field is either a fixed number
 * written into a Calendar or a pattern: a star with an optional step, a comma list, or a range
 * with an optional step. compute expands each pattern into an explicit value list on the
 * Frequency. When executed, the schedule is attached to a Constraint on top of the stack, or else
 * the whole stack is scheduled as a timer event. The constructor must run first, since
 * addFrequency compares against the start.
 */
package syvovio.language.operation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.exception.ConfigurationException;
import syvovio.exception.ResultException;
import syvovio.language.operation.constraint.Constraint;
import syvovio.language.result.ResNodeSet;
import syvovio.timer.Frequency;
import syvovio.timer.TimerEvent;

public class Timing implements Operation {
	private Stack<Operation> operations = new Stack<Operation>();

	private Frequency startFreq;
	private Frequency endFreq;

	/**
	 * Current century, e.g. 2000 while the clock reads 2024; two-digit years from the fields are
	 * added to it, so "25" becomes 2025.
	 */
	private int addYear = (Calendar.getInstance().get(Calendar.YEAR)/100) * 100;

	private enum unit {
		YEAR,
		MONTH,
		DAY,
		HOUR
	}

	public Timing(String pMin,String pHour,String pDay, String pMonth, String pYear) throws ConfigurationException {
		startFreq = newFrequency(pMin, pHour, pDay, pMonth, pYear);
	}

	/**
	 * An end earlier than the start is rejected: endFreq is reset to null before throwing, so a
	 * failed call leaves only the start frequency in force.
	 */
	public void addFrequency(String pMin,String pHour,String pDay, String pMonth, String pYear) throws ConfigurationException {
		endFreq = newFrequency(pMin, pHour, pDay, pMonth, pYear);

		if(endFreq.getCalendar().before(startFreq.getCalendar())) {
			Frequency invalidEnd = endFreq;
			endFreq = null;
			throw new ConfigurationException("Ending date '" + invalidEnd.getCalendar().getTime() + "' is before the beginning date '" + startFreq.getCalendar().getTime() + "'.");
		}
	}

	/**
	 * Bits in freq flag which fields are patterns: year 1, month 2, day 4, hour 8, so month "*"
	 * with hour "1-5" gives 10. Fixed fields are set on a Calendar holding the current time, and
	 * the minute is always parsed as a plain number.
	 */
	private Frequency newFrequency(String pMin,String pHour,String pDay, String pMonth, String pYear) {
		Calendar myDate = Calendar.getInstance();
		int freq = 0;

		// Calendar months are zero-based, so month "3" is stored as 2.
		if(isFrequency(pMonth)) freq += 2; else myDate.set(Calendar.MONTH, Integer.parseInt(pMonth)-1);
		if(isFrequency(pDay)) freq += 4; else myDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(pDay));
		if(isFrequency(pHour)) freq += 8; else myDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(pHour));
		if(isFrequency(pYear)) freq += 1; else myDate.set(Calendar.YEAR, Integer.parseInt(pYear) + addYear);
		myDate.set(Calendar.MINUTE, Integer.parseInt(pMin));

		Frequency f = new Frequency(myDate, freq);

		compute(f, pMonth, unit.MONTH);
		compute(f, pDay, unit.DAY);
		compute(f, pHour, unit.HOUR);
		compute(f, pYear, unit.YEAR);

		return f;
	}

	/**
	 * Checks run in order: any string with a star is a step pattern, then comma lists, then
	 * dashes. A plain number matches none of them and leaves the Frequency unchanged.
	 */
	private void compute(Frequency pFreq, String pStr, unit pUnit) {
		List<Integer> values = new ArrayList<Integer>();

		//*/number
		if(pStr.contains("*")) {
			int period;
			if(pStr.contains("/"))
				period = Integer.parseInt(pStr.split("/")[1]);
			else
				period = 1;

			switch(pUnit) {

			case HOUR:
				int currentH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

				// Values are anchored on the current hour: at hour 10 with step 4, counting down
				// inserts 10, 6, 2 at the front, then counting up appends 14, 18, 22, giving an
				// ascending list.
				for(int i = currentH; i >= 0; i = i-period) {
					values.add(0, i);
				}

				for(int i = currentH + period; i < 24; i = i + period) {
					values.add(i);
				}
				break;

			case DAY:
				// Same anchoring over days 1 to 31, whatever the length of the month.
				int currentD = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

				for(int i = currentD; i >= 1; i = i-period) {
					values.add(0, i);
				}

				for(int i = currentD + period; i <= 31; i = i + period) {
					values.add(i);
				}
				break;

			case MONTH:
				int currentM = Calendar.getInstance().get(Calendar.MONTH);

				for(int i = currentM; i >= 0; i = i-period) {
					values.add(0, i);
				}

				for(int i = currentM + period; i < 12; i = i + period) {
					values.add(i);
				}
				break;

			case YEAR:
				// Only the current and later years of this century are produced: in 2024 with step
				// 2, the values 24, 26 and so on up to 98 become 2024 to 2098.
				int currentY = Calendar.getInstance().get(Calendar.YEAR) - addYear;

				for(int i = currentY; i < 100; i = i + period) {
					values.add(i + addYear);
				}
				break;

			}

			setValues(pFreq, pUnit, values);
		}

		//number,number,number
		else if(pStr.contains(",")) {
			String[] val = pStr.split(",");

			for(int i = 0; i < val.length; i++) {
				if(pUnit.equals(unit.MONTH)) 
					values.add(Integer.parseInt(val[i])-1);
				else if(pUnit.equals(unit.YEAR)) 
					values.add(Integer.parseInt(val[i]) + addYear);
				else 
					values.add(Integer.parseInt(val[i]));
			}

			setValues(pFreq, pUnit, values);
		}

		//min-max
		else if(pStr.contains("-")) {
			int period = 1;
			String[] val;

			// The step follows the range, so "1-10/3" gives 1, 4, 7, 10.
			if(pStr.contains("/")) {
				val = pStr.split("/");
				period = Integer.parseInt(val[1]);
				val = val[0].split("-");
			} else {
				val = pStr.split("-");
			}

			int min = Integer.parseInt(val[0]);
			int max = Integer.parseInt(val[1]);

			for(int i = min; i <= max; i = i+period) {
				if(pUnit.equals(unit.MONTH)) 
					values.add(i-1);
				else if(pUnit.equals(unit.YEAR)) 
					values.add(i + addYear);
				else 
					values.add(i);
			}

			setValues(pFreq, pUnit, values);
		}
	}

	private void setValues(Frequency pFreq, unit pUnit, List<Integer> pValues) {
		switch(pUnit) {
		case YEAR: pFreq.setYearValues(pValues); break;
		case MONTH: pFreq.setMonthValues(pValues); break;
		case DAY: pFreq.setDayValues(pValues); break;
		case HOUR: pFreq.setHourValues(pValues); break;
		}
	}

	private boolean isFrequency(String pTime) {
		return pTime.contains("*") || pTime.contains(",") || pTime.contains("-");
	}

	@Override
	public ResNodeSet exec(Stack<Operation> pStack) throws ResultException {
		// The stack must be non-empty, since peek throws EmptyStackException otherwise. A
		// Constraint on top receives the start and any end, then runs on the remaining stack.
		if(pStack.peek() instanceof Constraint) {
			Operation op = pStack.pop();

			((Constraint) op).addStart(startFreq);
			if(endFreq != null)
				((Constraint) op).addEnd(endFreq);

			op.exec(pStack);
		} else {
			// Otherwise the whole stack is kept for toString and handed to the timer, which runs
			// it on the start frequency.
			operations.addAll(pStack);
			AllFactories.getTimer().addEvents(new TimerEvent("eventx", pStack, startFreq));
		}

		return new ResNodeSet();
	}

	@Override
	public String toString() {
		return startFreq.getCalendar().getTime() + "-" + (endFreq == null ? null : endFreq.getCalendar().getTime()) + "(" + startFreq + ")" + operations;
	}

}
