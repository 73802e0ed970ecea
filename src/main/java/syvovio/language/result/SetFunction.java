package syvovio.language.result;

import syvovio.AllFactories;
import syvovio.exception.ConfigurationException;
import syvovio.language.operation.model.Navigation;

/**
 * Class SetFunction to work with latent entities in set functions' use.
 */
public class SetFunction {
	
	/**
	 * For ":max", exec reads the first node before any check, so nodes must not be empty there.
	 */
	private String function;
	private ResNodeSet nodes;
	private String property;
	
	/**
	 * Basic constructor destined towards :size function.
	 * 
	 * @param pRns: ResNodeSet received from a previous axis.
	 * @param pFunc: String name of the set function.
	 */
	public SetFunction(ResNodeSet pRns, String pFunc) {
		// Copies the references so the caller may clear its own set afterwards.
		this.nodes = new ResNodeSet();
		this.nodes.addAll(pRns);
		this.function = pFunc;
	}
	
	/**
	 * Constructor with a property of the entities to use.
	 * 
	 * @param pRns: ResNodeSet received from a previous axis.
	 * @param pFunc: String name of the set function.
	 * @param pProp: String of the property of entities to use.
	 */
	public SetFunction(ResNodeSet pRns, String pFunc, String pProp) {
		this.nodes = new ResNodeSet();
		this.nodes.addAll(pRns);
		this.function = pFunc;
		this.property = pProp;
	}
	
	/**
	 * Executes the set function on the left elements and returns an unique result node.
	 * 
	 * @return Unique ResNode.
	 */
	public ResNode exec() {
		
		// For each kind of latent function we elaborate the correct result
		// traversing the entity space.
		if (this.function.equals(":size")) {
			
			// Case of a simple casual navigation, we use the number of elements received
			// from the previous axis.
			if (this.property == null)
				return new ResNode(String.valueOf(this.nodes.size()));
			
			// Case of a push navigation: we need to go deeper in the depth of objects
			// to compare with latent values.
			else
				try {
					// With a property, it is followed as an axis from all nodes at once, and the
					// resulting target set's size is returned.
					return new ResNode(String.valueOf(
							new Navigation(this.nodes, this.property).follow().size()));
				} catch (ConfigurationException e) {
					// After this message, execution falls through to the final "-1" result.
					System.out.println(e.getMessage());
				}
		}
		else if (this.function.equals(":mean") || this.function.equals(":min")) {
			
			// As for ":max": the navigation sizes when the property is a type, the property
			// values otherwise. ":min" gives the node with the smallest one.
			boolean sizes = AllFactories.getFactory().isExistingType(this.property);
			ResNode min = null;
			int minValue = 0;
			int sum = 0;
			try {
				ResNodeSet tempSet = new ResNodeSet();
				for (ResNode rn : this.nodes) {
					int value;
					if (sizes) {
						tempSet.clear();
						tempSet.add(rn.getElement());
						value = new Navigation(tempSet, this.property).follow().size();
					}
					else {
						value = Integer.parseInt(rn.getElement().getProperty(this.property));
					}
					sum += value;
					if (min == null || value < minValue) {
						min = rn;
						minValue = value;
					}
				}
				if (this.function.equals(":mean")) {
					return new ResNode(String.valueOf(sum / this.nodes.size()));
				}
				if (!sizes) {
					min.setResult(String.valueOf(minValue));
				}
				return min;
			} catch (ConfigurationException e) {
				System.out.println(e.getMessage());
			}
		}
		else if (this.function.equals(":max")) {
			
			/**
			 * Max function.
			 * If we have a simple property as a latent value we get it with the getProperty
			 * method, and if we a complex set of navigations we get the size of the Set to
			 * find the maximum.
			 */
			ResNode temp = this.nodes.iterator().next();
			
			try {
				// The return value is unused. Any ConfigurationException here or in the navigation
				// loop switches to reading the property as an integer attribute.
				AllFactories.getFactory().isExistingType(this.property);
				
				ResNodeSet tempSet = new ResNodeSet();
				int currentSize = 0;
				
				for (ResNode rn : this.nodes) {

					tempSet.clear();
					tempSet.add(rn.getElement());
					Navigation nav = new Navigation(tempSet, this.property);
					
					int mySize = nav.follow().size();

					// The strict comparison keeps the earliest node on ties. If every node has
					// zero targets, the first node is returned.
					if (mySize > currentSize) {
						currentSize = mySize;
						temp = rn;
					}
				}
			} catch (ConfigurationException e) {
				// Integer.parseInt(property) need more code to erase non-integer strings.
				for (ResNode rn : this.nodes) {
					if ( Integer.parseInt(temp.getElement().getProperty(this.property)) <
							Integer.parseInt(rn.getElement().getProperty(this.property)) )
						temp = rn;
				}
				// Writes into a ResNode that is shared with the caller's set.
				temp.setResult(temp.getElement().getProperty(this.property));
			}
			return temp;
		}
		// Also the result for unknown function names and for a failed ":size" navigation.
		return new ResNode("-1");
	}
}
