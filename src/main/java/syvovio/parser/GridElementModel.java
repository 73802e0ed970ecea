/*
 * Holds a named model: string key/value properties that GridParser copies onto each element whose
 * 'model' property names it.
 */
package syvovio.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GridElementModel {

	private String name;

	private Map<String, String> properties = new HashMap<String, String>();

	public GridElementModel(String pName) {
		name = pName;
	}

	public String getName() {
		return name;
	}

	/**
	 * A repeated key overwrites the earlier value.
	 */
	public void addProperty(String pKey, String pVal) {
		properties.put(pKey, pVal);
	}

	public Set<String> getProperties() {
		return properties.keySet();
	}

	public String getValue(String pProp) {
		return properties.get(pProp);
	}
}
