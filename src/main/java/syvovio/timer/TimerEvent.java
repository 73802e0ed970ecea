/*
 * Binds a named operation stack to a Frequency schedule, so the timer can read the next fire time,
 * advance it and run the operations.
 */
package syvovio.timer;

import java.util.Calendar;
import java.util.Stack;

import syvovio.api.GuardEvent;
import syvovio.api.Operation;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

public class TimerEvent implements GuardEvent {

	/************************************************
	 * ATTRIBUTS PRIVES
	 ************************************************/
	
	private String name;
	
	private Stack<Operation> stack = new Stack<>();
	
	private Frequency frequency;
	
	/************************************************
	 * CONSTRUCTEUR
	 ************************************************/
	
	public TimerEvent(String eventName, Stack<Operation> ops, Frequency freq) {
		name = eventName;
		stack.addAll(ops);
		frequency = freq;
	}
	
	/************************************************
	 * ACCESSEURS
	 ************************************************/
	
	public Calendar getTime() {
		return frequency.getCalendar();
	}
	
	public boolean hasNextTime() {
		return frequency.hasNext();
	}
	
	public void getNextTime() {
		// Advances the schedule in place, so the Calendar returned by getTime() changes with it.
		frequency.next();
	}
	
	/************************************************
	 * PUBLIQUES
	 ************************************************/
	
	public ResNodeSet exec() throws ResultException {
		// Works on a copy so that popping leaves the stored stack whole for the next firing; the
		// top operation runs with the rest as its operands.
		Stack<Operation> save = new Stack<>();
		save.addAll(stack);
		Operation op = save.pop();
		return op.exec(save);
	}

	@Override
	public String toString() {
		return name + frequency;
	}
	
}
