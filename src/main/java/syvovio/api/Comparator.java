package syvovio.api;

import syvovio.language.result.ResNodeSet;

/**
 * Filters a ResNodeSet by comparison. The methods take no argument, so the operand their docs call
 * pValue has to be held by the implementing object. Each returns a subset, so results can feed
 * further selections. eq, gt and lt keep only strict matches, while geq and leq also keep elements
 * equal to the operand.
 */
public interface Comparator {
	/**
	 * Keep only elements which are equal to something
	 * This operation can perform comparisons between either elements or groups
	 * For example, combining eq() with the select()/where() directives can generate :
	 * - all the VMs named x
	 * - all PMs which have the same CPU provider
	 * 
	 * @return a subset of nodes which are equal to pValue
	 */
	public ResNodeSet eq();
	
	/**
	 * Keep only elements which are greater than pValue
	 * This operation can perform comparisons between either elements or groups
	 * For example, combining eq() with the select()/where() directives can generate :
	 * - all the VMs with more memory than Y MB
	 * - all VMs which consume more CPU that x% of the PMs they are deployed on
	 * 
	 * @return a subset of nodes which are greater than pValue
	 */
	public ResNodeSet gt();
	
	/**
	 * Keep only elements which are lesser than pValue
	 * This operation can perform comparisons between either elements or groups
	 * For example, combining eq() with the select()/where() directives can generate :
	 * - all the VMs with less memory than Z
	 * - all VMs which consume more CPU than the x biggest VMs in the data-center
	 * 
	 * @return a subset of nodes which are lesser than pValue
	 */
	public ResNodeSet lt();
	
	/**
	 * Keep only elements which are greater or equal than pValue
	 * This operation can perform comparisons between either elements or groups
	 * For example, combining eq() with the select()/where() directives can generate :
	 * - all the VMs with more or the same memory than Y MB
	 * - all VMs which consume at most x% of the PMs they are deployed on
	 * 
	 * @return a subset of nodes which are greater or equal than pValue
	 */
	public ResNodeSet geq();
	
	/**
	 * Keep only elements which are lesser or equal than pValue
	 * This operation can perform comparisons between either elements or groups
	 * For example, combining eq() with the select()/where() directives can generate :
	 * - all the VMs with less or the same memory than Z
	 * - all VMs which consume less CPU than the x biggest VMs in the data-center
	 * 
	 * @return a subset of nodes which are lesser or equal than pValue
	 */
	public ResNodeSet leq();
}
