package syvovio.language.result;

import syvovio.api.Comparator;

/**
 * Compares two literal strings and answers with a one-node set holding "true" or "false" as text,
 * never with matching nodes.
 */
public class BasicComparatorImpl implements Comparator {
	
	// Conditions' values to use with the functions.
	private String value1;
	private String value2;
	
	/**
	 * Basic constructor.
	 * 
	 * @param pVal1: String value 1.
	 * @param pVal2: String value 2.
	 */
	public BasicComparatorImpl(String pVal1, String pVal2) {
		value1 = pVal1;
		value2 = pVal2;
	}
	
	/**
	 * Compare <code>value1</code> and <code>value2</code> for equality.
	 * 
	 * @return A ResNodeSet containing 'TRUE' or 'FALSE', wrapped into a single ResNode.
	 */
	@Override
	public ResNodeSet eq() {
		// Plain string equality, so "7" and "07" differ here even though gt, lt, geq and leq treat
		// them as the same number.
		if (this.value1.equals(this.value2))
			return new ResNodeSet(new ResNode(Boolean.TRUE.toString()));
		return new ResNodeSet(new ResNode(Boolean.FALSE.toString()));
	}
	
	/**
	 * Indicates whether <code>value1</code> is greater than <code>value2</code>, only for integer values.
	 * 
	 * @return A ResNodeSet containing 'TRUE' or 'FALSE', wrapped into a single ResNode.
	 */
	@Override
	public ResNodeSet gt() {
		// Both values must parse as int. Otherwise a NumberFormatException leaves the method, and
		// the same holds in lt, geq and leq.
		if (Integer.parseInt(this.value1) > Integer.parseInt(this.value2))
			return new ResNodeSet(new ResNode(Boolean.TRUE.toString()));
		return new ResNodeSet(new ResNode(Boolean.FALSE.toString()));
	}
	
	/**
	 * Indicates whether <code>value1</code> is lesser than <code>value2</code>, only for integer values.
	 * 
	 * @return A ResNodeSet containing 'TRUE' or 'FALSE', wrapped into a single ResNode.
	 */
	@Override
	public ResNodeSet lt() {
		if (Integer.parseInt(this.value1) < Integer.parseInt(this.value2))
			return new ResNodeSet(new ResNode(Boolean.TRUE.toString()));
		return new ResNodeSet(new ResNode(Boolean.FALSE.toString()));
	}
	
	/**
	 * Indicates whether <code>value1</code> is greater than or equal to <code>value2</code>, only for integer values.
	 * 
	 * @return A ResNodeSet containing 'TRUE' or 'FALSE', wrapped into a single ResNode.
	 */
	@Override
	public ResNodeSet geq() {
		if (Integer.parseInt(this.value1) >= Integer.parseInt(this.value2))
			return new ResNodeSet(new ResNode(Boolean.TRUE.toString()));
		return new ResNodeSet(new ResNode(Boolean.FALSE.toString()));
	}
	
	/**
	 * Indicates whether <code>value1</code> is lesser than or equal to <code>value2</code>, only for integer values.
	 * 
	 * @return A ResNodeSet containing 'TRUE' or 'FALSE', wrapped into a single ResNode.
	 */
	@Override
	public ResNodeSet leq() {
		if (Integer.parseInt(this.value1) <= Integer.parseInt(this.value2))
			return new ResNodeSet(new ResNode(Boolean.TRUE.toString()));
		return new ResNodeSet(new ResNode(Boolean.FALSE.toString()));
	}
}
