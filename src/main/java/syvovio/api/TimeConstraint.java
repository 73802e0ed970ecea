package syvovio.api;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

import syvovio.constraint.TimeConstraintAbstract;
import syvovio.timer.Frequency;

/**
 * Start and end are each a Frequency paired with a Calendar time. isVerified lists the sets of
 * machines that break the constraint, so an empty list means it holds. enable and disable only
 * toggle what isEnabled reports.
 */
public interface TimeConstraint {

	/**
	 * Give the time constraint type
	 * 
	 * @return its type
	 */
	public TimeConstraintAbstract.TConstraint getType();

	/**
	 * Give the starting frequency
	 * 
	 * @return its frequence start date
	 */
	public Frequency getStart();

	/**
	 * Give the associated start time
	 * 
	 * @return the start time
	 */
	public Calendar getStartTime();

	/**
	 * Give the end frequency
	 * 
	 * @return its frequence end date
	 */
	public Frequency getEnd();

	/**
	 * Give the associated end time
	 * 
	 * TODO Think about the fact to return a null value
	 * @return the end time
	 */
	public Calendar getEndTime();
	
	/**
	 * Return the set of Physical machine which
	 * are not respecting this constraint
	 * 
	 * @return all PM which is not verified
	 */
	public List<Set<? extends Machine>> isVerified();
	
	/**
	 * Enable this constraint
	 */
	public void enable();
	
	/**
	 * Disable this constraint
	 */
	public void disable();
	
	/**
	 * Check the enabled state of this constraint
	 * 
	 * @return true is this constraint is enable, 
	 * 	false otherwise
	 */
	public boolean isEnabled();
}
