package syvovio.language.result;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import syvovio.api.GridElement;

/**
 * ResNodeSet used to display result with repetitions.
 */
public class ResNodeSet extends HashSet<ResNode> {

	private static final long serialVersionUID = 113543264L;
	
	/**
	 * Basic constructor.
	 */
	public ResNodeSet() {
		super(); // Default constructor is invoked automatically but added for readability sake.
	}
	
	/**
	 * Constructs a new ResNodeSet containing a single element.
	 * 
	 * @param pRn: Single ResNode to add to the Set.
	 */
	public ResNodeSet(ResNode pRn) {
		super();
		this.add(pRn);
	}
	
	/**
	 * Add method, adds a new ResNode to the list of elements.
	 * 
	 * @param pGe: GridElement, the new entity to check and add into this list.
	 * @return Boolean, whether the new entity has well added or not.
	 */
	public boolean add(GridElement pGe) {
		// Each call wraps the element in a new ResNode, and nodes compare by identity, so the same
		// element added twice yields two entries.
		return super.add(new ResNode(pGe));
	}
	
	/**
	 * Add method, adds a new ResNode to the list of elements.
	 * 
	 * @param pStr: String, the new entity to check and add into this list.
	 * @return Boolean, whether the new entity has well added or not.
	 */
	public boolean add(String pStr) {
		return super.add(new ResNode(pStr));
	}
	
	/**
	 * Adds all GridElements to the set.
	 * 
	 * @param pGes: Set of GridElement to be converted and added to the current set.
	 * @return Boolean, true if no entity was added.
	 */
	public boolean addAllGenericElements(Set<? extends GridElement> pGes) {
		
		// CARE: Warning, we cannot add GridElements into a Set of Strings
		// and vice versa
		boolean unmodify = true;
		for (GridElement ge : pGes)
			if (!this.contains(ge)) {
				unmodify = false;
				this.add(ge);
			}
		// True means nothing was added, the reverse of the Collection addAll convention. An empty
		// input set also gives true.
		return unmodify;
	}
	
	/**
	 * Adds all String results to the set.
	 * 
	 * @param pStr: Set of Strings to be converted into ResNode and added to the current set.
	 * @return Boolean, true if no entity was added.
	 */
	public boolean addAllStrings(Set<String> pStr) {
		
		// CARE: Warning, we cannot add GridElements into a Set of Strings
		// and vice versa
		boolean unmodify = true;
		for (String one_s : pStr)
			if (!this.contains(one_s)) {
				unmodify = false;
				this.add(one_s);
			}
		return unmodify;
	}
	
	/**
	 * Method to get a specific presentation of the result of a query.
	 * 
	 * @return A String, the final and presented result.
	 */
	@Override
	public String toString() {
		
		if (this.size() > 0) {
			
			// Displaying a couple of results.
			String display = "";
			// Counts nodes per result text, since distinct nodes may share a name.
			Map<String, Integer> finalRes = new HashMap<String, Integer>();
			
			for (ResNode rn : this) {
				if (finalRes.containsKey(rn.getResult()))
					finalRes.put(rn.getResult(), finalRes.get(rn.getResult()) + 1);
				else
					finalRes.put(rn.getResult(), 1);
			}
			
			// Prints at most the first four keys in HashMap order, then one more key after the
			// loop.
			Iterator<String> it = finalRes.keySet().iterator();
			String res = it.next();
			for (int i = 0; i < 4 && it.hasNext(); i++) {
				if (finalRes.get(res).intValue() > 1)
					display += res + " x " + (finalRes.get(res)).toString() + ", ";
				else
					display += res + ", ";
				res = it.next();
			}
			
			// With more than five distinct results, the fifth follows "[...]" with the total node
			// count, e.g. "a, b, c, d, [...] e (7)." With five or fewer, {a:1, b:2} gives "a, b x
			// 2. ".
			if (finalRes.keySet().size() > 5) {
				if (finalRes.get(res).intValue() > 1)
					display += "[...] " + res + " x " + (finalRes.get(res)).toString()
							+" (" + (this.size()) + ").";
				else
					display += "[...] " + res + " (" + (this.size()) + ").";
			} else {
				if (finalRes.get(res).intValue() > 1)
					display += res + " x " + (finalRes.get(res)).toString() + ". ";
				else
					display += res + ". ";
			}
			
			return display;
		}
		// An empty set prints as the empty string.
		return "";
	}
}
