package syvovio.api;

import java.util.Set;

import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;

/**
 * Interface defining a general element of the grid architecture of syvovio
 * This interface is not supposed to be implemented by all elements, but should be extended
 * This interface acts as a template which have to be implemented in order to create some kind of 
 * grid elements. 
 * A grid element is a generic node of the SyvoVio grid : the only known thing is its name, and its upper/lower elements
 * in the grid
 *
 */
public interface GridElement {

	/**
	 * Logical link between this grid element and its logical lower one
	 * 
	 * @param pLowerElt a non-null grid element
	 * @return true if a link has been added, false if pLowerElt was a null element
	 * @throws ConfigurationException a lower element is defined, or this element has a cycle or a graph with more than one cycle
	 */
	public boolean addLowerElement(GridElement pLowerElt) 
			throws ConfigurationException;
	
	/**
	 * Logical unlink between this element and one of its previous lower one
	 * 
	 * @param pLowerElt is the element to remove
	 * @return true if it has been removed, false if nothing changed
	 */
	public boolean removeLowerElement(GridElement pLowerElt);
	
	/**
	 * Give the list of lower elements which are known to this element
	 * Nothing in this method assume that this is a leaf element or not
	 * Thus, lower elements can be empty
	 * 
	 * @return the lower elements list
	 */
	public Set<? extends GridElement> getLowerElements();

	/**
	 * Set a property defined by pName with a given value pValue
	 * 
	 * @param pName the name of the property
	 * @param pValue the value for pName
	 * @throws PropertyException if the name pName is not a valid property or is already defined  
	 */
	public void setProperty(String pName, String pValue) 
			throws PropertyException;
	
	/**
	 * Consult the name of the element
	 * 
	 * @return the name of the element
	 */
	public String getName();
	
	/**
	 * Give the value of the defined property pName
	 * 
	 * @param pName the name of the property
	 * @return the value of the property if it is already set, null otherwise
	 */
	public String getProperty(String pName);
	
	/**
	 * Give the properties list known by this element
	 * 
	 * @return the used properties list
	 */
	public Set<String> listProperties();
	
	/**
	 * Set the type of the element
	 * The type is a difference setter than in setProperty().
	 * Indeed, it associates "type" with a value defined
	 * 
	 * @param pType the value associated to name type
	 * @throws PropertyException if the type is set too many times
	 */
	public void setType(String pType) 
			throws PropertyException;
	
	/**
	 * Allow to consult the type of the element
	 * 
	 * @return the type value of the element 
	 */
	public String getType();
	
	/**
	 * Define a upper element for the current one
	 * 
	 * @param pUpper is the Grid element which is supposed to be the upper element
	 * @throws ConfigurationException if an upper element is already defined between these two elements
	 */
	public void setUpperElement(GridElement pUpper) 
			throws ConfigurationException;
	
	/**
	 * Give the reference to the upper element known to this element
	 * 
	 * @return the element which is defined to be upper than this one, or null if no upper element is known to this one
	 */
	public GridElement getUpperElement();
	
}
