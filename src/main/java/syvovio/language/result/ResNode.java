package syvovio.language.result;

import syvovio.api.GridElement;

/**
 * Class ResNode to wrap GridElement and result Strings.
 */
public class ResNode {

	/**
	 * The constructors set exactly one of these two fields. No equals or hashCode is defined here,
	 * so sets tell nodes apart by identity.
	 */
	private GridElement elementResult;
	private String singleResult;
	
	/**
	 * Constructor with a single GridElement.
	 * 
	 * @param pGe: GridElement to wrap up in this node.
	 */
	public ResNode(GridElement pGe) {
		this.elementResult = null;
		this.singleResult = null;
		this.elementResult = pGe;
	}
	
	/**
	 * Constructor with a single String as a result.
	 * 
	 * @param pStr: String result to wrap up in this node.
	 */
	public ResNode(String pStr) {
		this.elementResult = null;
		this.singleResult = null;
		this.singleResult = pStr;
	}
	
	/**
	 * Sets the new String result of this node. The results can be both GridElements and String results.
	 * 
	 * @param pStr: String to set into this node (CARE: Strings are erased).
	 */
	public void setResult(String pStr) {
		// Has no visible effect on getResult while an element is wrapped, since the element's name
		// takes precedence.
		this.singleResult = pStr;
	}
	
	/**
	 * Returns the GridElement wrapped into this node.
	 * 
	 * @return A GridElement.
	 */
	public GridElement getElement() {
		return this.elementResult;
	}
	
	/**
	 * In order to print out the general result statement.
	 * 
	 * @return String, the name of the GridElement wrapped up into this node, else the singleResult String.
	 */
	public String getResult() {
		if (elementResult != null)
			return this.elementResult.getName();
		else if (singleResult != null)
			return this.singleResult;
		// Reached only when the node holds neither an element nor a string.
		return null;
	}
}
