package syvovio.language.result;

import syvovio.api.Comparator;
import syvovio.api.GridElement;
import syvovio.exception.ConfigurationException;
import syvovio.language.operation.model.Navigation;

/**
 * Class ComparatorImpl used to compare parsing data.
 */
public class ComparatorImpl implements Comparator {

	/**
	 * Holds an axis name, or the set function name when setFunction is true. Null means each
	 * node's own property is compared.
	 */
	private String axeFunc;
	private ResNodeSet nodes;
	private String property;
	private String value;
	private boolean setFunction;
	
	/**
	 * Basic constructor for ComparatorImpl.
	 * 
	 * @param pNode: ResNodeSet of source elements (left side of comparisons).
	 * @param pAxe: String axis to use in comparisons.
	 * @param pProp: String property to use in the axis target.
	 * @param pVal: String value to compare the previous element.
	 * @param pSetf: boolean specifying that an eventual function must be applied between the property and the value.
	 */
	public ComparatorImpl(ResNodeSet pNode, String pAxe, String pProp, String pVal, boolean pSetf) {
		
		this.axeFunc = null;
		
		// Copying into a fresh set keeps later changes to the caller's set from altering what is
		// compared. The ResNode objects themselves are still shared.
		this.nodes = new ResNodeSet();
		this.nodes.addAll(pNode);
		
		this.axeFunc = pAxe;
		this.property = pProp;
		this.value = pVal;
		this.setFunction = pSetf;
	}
	
	/**
	 * Method eq to compare two objects.
	 * 
	 * @return A ResNodeSet with the nodes matching the comparison.
	 */
	@Override
	public ResNodeSet eq() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			// If no axis then we try to compare with elements' properties else we use an axis before
			// to get the properties. Particular case: axis followed by a Set function.
			if (this.axeFunc != null) {
				
				// temp is reused for each node and must hold exactly that node, so the navigation
				// or set function starts from it alone.
				temp.clear();
				temp.add(rn);
				
				try {
					if (this.setFunction) {
						// Case on an axis with a set function: we have to transform the
						// left elements into integers to use comparisons.
						SetFunction sf = new SetFunction(temp, this.axeFunc, this.property);
						// Compared as strings, so a set function result of "3" matches only the
						// value "3" and not "03". The ordering methods parse both sides instead.
						if (sf.exec().getResult().equals(this.value))
							result.add(rn);
					} else {
						// Case of an axis in a comparison: we have to travel through multiple entities
						// to perform the comparison.
						Navigation nav = new Navigation(temp, this.axeFunc);
						// A node is kept when at least one target matches. Adding it again is a
						// no-op because the set already holds that same object.
						for (GridElement ge : nav.follow())
							if (ge.getProperty(this.property).equals(this.value))
								result.add(rn);
					}
				} catch (ConfigurationException e) {
					// A ConfigurationException only drops the current node from the result, and
					// the loop goes on with the next node.
					System.out.println(e.getMessage());
				}
			} else 
				if (rn.getElement().getProperty(this.property).equals(this.value))
					result.add(rn);
		}
		// Nodes that fail the test, or have no targets on the axis, are absent, so an empty set
		// means no match.
		return result;
	}
	
	/**
	 * Method gt to compare two objects.
	 * 
	 * @return A ResNodeSet with the nodes matching the comparison.
	 */
	@Override
	public ResNodeSet gt() {

		// Same traversal as eq, but every compared value is read as an int.
		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			// If no axis then we try to compare with elements' properties else we use an axis before
			// to get the properties. Particular case: axis followed by a Set function.
			if (this.axeFunc != null) {
				
				temp.clear();
				temp.add(rn);
				
				try {
					if (this.setFunction) {
						// Case on an axis with a set function: we have to transform the
						// left elements into integers to use comparisons.
						SetFunction sf = new SetFunction(temp, this.axeFunc, this.property);
						// Both sides must parse as int. A NumberFormatException is not caught here
						// and leaves the method, unlike a ConfigurationException.
						if (Integer.parseInt(sf.exec().getResult()) > Integer.parseInt(this.value))
							result.add(rn);
					} else {
						// Case of an axis in a comparison: we have to travel through multiple entities
						// to perform the comparison.
						Navigation nav = new Navigation(temp, this.axeFunc);
						for (GridElement ge : nav.follow())
							if (Integer.parseInt(ge.getProperty(this.property)) > Integer.parseInt(this.value))
								result.add(rn);
					}
				} catch (ConfigurationException e) {
					System.out.println(e.getMessage());
				}
			} else 
				if (Integer.parseInt(rn.getElement().getProperty(this.property)) > Integer.parseInt(this.value))
					result.add(rn);
		}
		return result;
	}
	
	/**
	 * Method lt to compare two objects.
	 * 
	 * @return A ResNodeSet with the nodes matching the comparison.
	 */
	@Override
	public ResNodeSet lt() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			// If no axis then we try to compare with elements' properties else we use an axis before
			// to get the properties. Particular case: axis followed by a Set function.
			if (this.axeFunc != null) {
				
				temp.clear();
				temp.add(rn);
				
				try {
					if (this.setFunction) {
						// Case on an axis with a set function: we have to transform the
						// left elements into integers to use comparisons.
						SetFunction sf = new SetFunction(temp, this.axeFunc, this.property);
						if (Integer.parseInt(sf.exec().getResult()) < Integer.parseInt(this.value))
							result.add(rn);
					} else {
						// Case of an axis in a comparison: we have to travel through multiple entities
						// to perform the comparison.
						Navigation nav = new Navigation(temp, this.axeFunc);
						for (GridElement ge : nav.follow())
							if (Integer.parseInt(ge.getProperty(this.property)) < Integer.parseInt(this.value))
								result.add(rn);
					}
				} catch (ConfigurationException e) {
					System.out.println(e.getMessage());
				}
			} else 
				if (Integer.parseInt(rn.getElement().getProperty(this.property)) < Integer.parseInt(this.value))
					result.add(rn);
		}
		return result;
	}
	
	/**
	 * Method geq to compare two objects.
	 * 
	 * @return A ResNodeSet with the nodes matching the comparison.
	 */
	@Override
	public ResNodeSet geq() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			// If no axis then we try to compare with elements' properties else we use an axis before
			// to get the properties. Particular case: axis followed by a Set function.
			if (this.axeFunc != null) {
				
				temp.clear();
				temp.add(rn);
				
				try {
					if (this.setFunction) {
						// Case on an axis with a set function: we have to transform the
						// left elements into integers to use comparisons.
						SetFunction sf = new SetFunction(temp, this.axeFunc, this.property);
						if (Integer.parseInt(sf.exec().getResult()) >= Integer.parseInt(this.value))
							result.add(rn);
					} else {
						// Case of an axis in a comparison: we have to travel through multiple entities
						// to perform the comparison.
						Navigation nav = new Navigation(temp, this.axeFunc);
						for (GridElement ge : nav.follow())
							if (Integer.parseInt(ge.getProperty(this.property)) >= Integer.parseInt(this.value))
								result.add(rn);
					}
				} catch (ConfigurationException e) {
					System.out.println(e.getMessage());
				}
			} else 
				if (Integer.parseInt(rn.getElement().getProperty(this.property)) >= Integer.parseInt(this.value))
					result.add(rn);
		}
		return result;
	}
	
	/**
	 * Method leq to compare two objects.
	 * 
	 * @return A ResNodeSet with the nodes matching the comparison.
	 */
	@Override
	public ResNodeSet leq() {

		ResNodeSet result = new ResNodeSet();
		ResNodeSet temp = new ResNodeSet();
		
		for (ResNode rn : this.nodes) {
			
			// If no axis then we try to compare with elements' properties else we use an axis before
			// to get the properties. Particular case: axis followed by a Set function.
			if (this.axeFunc != null) {
				
				temp.clear();
				temp.add(rn);
				
				try {
					if (this.setFunction) {
						// Case on an axis with a set function: we have to transform the
						// left elements into integers to use comparisons.
						SetFunction sf = new SetFunction(temp, this.axeFunc, this.property);
						if (Integer.parseInt(sf.exec().getResult()) <= Integer.parseInt(this.value))
							result.add(rn);
					} else {
						// Case of an axis in a comparison: we have to travel through multiple entities
						// to perform the comparison.
						Navigation nav = new Navigation(temp, this.axeFunc);
						for (GridElement ge : nav.follow())
							if (Integer.parseInt(ge.getProperty(this.property)) <= Integer.parseInt(this.value))
								result.add(rn);
					}
				} catch (ConfigurationException e) {
					System.out.println(e.getMessage());
				}
			} else 
				if (Integer.parseInt(rn.getElement().getProperty(this.property)) <= Integer.parseInt(this.value))
					result.add(rn);
		}
		return result;
	}

}
