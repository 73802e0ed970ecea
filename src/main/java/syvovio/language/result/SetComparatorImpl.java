package syvovio.language.result;

import syvovio.api.Comparator;
import syvovio.exception.ConfigurationException;
import syvovio.language.operation.model.Navigation;

/**
 * Keeps each source node whose axis targets, passed to a set function, produce an integer that
 * compares as required with the given value.
 */
public class SetComparatorImpl implements Comparator {

	private String axe;
	private ResNodeSet nodes;
	private String function;
	private int value;
	
	/**
	 * Constructor for a set function comparison ( {...} = x ).
	 * 
	 * @param pRns: ResNodeSet (left elements of the comparison).
	 * @param pAxe: String axe to use before the set function.
	 * @param pFunc: String name of the set function to use.
	 * @param pVal: String value to compare with the result of the set function.
	 */
	public SetComparatorImpl(ResNodeSet pRns, String pAxe, String pFunc, String pVal) {
		
		this.nodes = new ResNodeSet();
		this.nodes.addAll(pRns);
		
		this.axe = pAxe;
		this.function = pFunc;
		// Parsed once here, so a non-integer value throws NumberFormatException when the
		// comparator is built rather than when it compares.
		this.value = Integer.parseInt(pVal);
	}
	
	/**
	 * Indicates whether the left part of a set function comparison ( {...} = x ) is equals to a certain value.
	 * 
	 * @return A ResNodeSet with entities in accordance to the set function comparisons.
	 */
	@Override
	public ResNodeSet eq() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			// temp first holds only the current node as the navigation start, then is refilled
			// with that node's targets.
			temp.clear();
			temp.add(rn);
			
			try {
				Navigation nav = new Navigation(temp, this.axe);
				
				// Transmits the result of the axis (generic elements like GridElements)
				// to the set function.
				temp.clear();
				// The targets are wrapped as new ResNodes for SetFunction. SetFunction copies
				// temp, so clearing temp for the next node does not affect it.
				temp.addAllGenericElements(nav.follow());

				// No property is passed, so ":size" counts the targets directly. For example,
				// three targets with value 2 pass gt but not eq.
				SetFunction sf = new SetFunction(temp, this.function);
				// The set function result must parse as int. An unrecognised function name yields
				// "-1" from SetFunction.
				if (Integer.parseInt(sf.exec().getResult()) == this.value)
					result.add(rn);
				
			} catch (ConfigurationException e) {
				// Drops only this node from the result, and the loop continues.
				System.out.println(e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Indicates whether the left part of a set function comparison ( {...} = x ) is greater than a certain value.
	 * 
	 * @return A ResNodeSet with entities in accordance to the set function comparisons.
	 */
	@Override
	public ResNodeSet gt() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			temp.clear();
			temp.add(rn);
			
			try {
				Navigation nav = new Navigation(temp, this.axe);
				
				// Transmits the result of the axis (generic elements like GridElements)
				// to the set function.
				temp.clear();
				temp.addAllGenericElements(nav.follow());

				SetFunction sf = new SetFunction(temp, this.function);
				if (Integer.parseInt(sf.exec().getResult()) > this.value)
					result.add(rn);
				
			} catch (ConfigurationException e) {
				System.out.println(e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Indicates whether the left part of a set function comparison ( {...} = x ) is lesser than a certain value.
	 * 
	 * @return A ResNodeSet with entities in accordance to the set function comparisons.
	 */
	@Override
	public ResNodeSet lt() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			temp.clear();
			temp.add(rn);
			
			try {
				Navigation nav = new Navigation(temp, this.axe);
				
				// Transmits the result of the axis (generic elements like GridElements)
				// to the set function.
				temp.clear();
				temp.addAllGenericElements(nav.follow());

				SetFunction sf = new SetFunction(temp, this.function);				
				if (Integer.parseInt(sf.exec().getResult()) < this.value)
					result.add(rn);
				
			} catch (ConfigurationException e) {
				System.out.println(e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Indicates whether the left part of a set function comparison ( {...} = x ) is greater than
	 * or equal to a certain value.
	 * 
	 * @return A ResNodeSet with entities in accordance to the set function comparisons.
	 */
	@Override
	public ResNodeSet geq() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			temp.clear();
			temp.add(rn);
			
			try {
				Navigation nav = new Navigation(temp, this.axe);
				
				// Transmits the result of the axis (generic elements like GridElements)
				// to the set function.
				temp.clear();
				temp.addAllGenericElements(nav.follow());

				SetFunction sf = new SetFunction(temp, this.function);				
				if (Integer.parseInt(sf.exec().getResult()) >= this.value)
					result.add(rn);
				
			} catch (ConfigurationException e) {
				System.out.println(e.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * Indicates whether the left part of a set function comparison ( {...} = x ) is lesser than
	 * or equal to a certain value.
	 * 
	 * @return A ResNodeSet with entities in accordance to the set function comparisons.
	 */
	@Override
	public ResNodeSet leq() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			temp.clear();
			temp.add(rn);
			
			try {
				Navigation nav = new Navigation(temp, this.axe);

				// Transmits the result of the axis (generic elements like GridElements)
				// to the set function.
				temp.clear();
				temp.addAllGenericElements(nav.follow());
				
				SetFunction sf = new SetFunction(temp, this.function);				
				if (Integer.parseInt(sf.exec().getResult()) <= this.value)
					result.add(rn);
				
			} catch (ConfigurationException e) {
				System.out.println(e.getMessage());
			}
		}
		return result;
	}
}
