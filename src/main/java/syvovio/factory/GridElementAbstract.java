/*
 * Models one node of the grid tree: at most one upper element, lower elements of the next lower
 * type, and a string property map that also holds the name. Type validity, the lower-type lookup
 * and the uniqueness of name, ip and mac are all checked through AllFactories.getFactory(). The
 * constructor sets the type before the name, so the error message of the name check can cite the
 * type.
 */
package syvovio.factory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.PhysicalMachine;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;

public class GridElementAbstract implements GridElement
{
	protected GridElement upperElement;
	protected Set<GridElement> lowerElements;
	protected String type;
	// Map to assign properties&values of a grid element
	protected Map<String, String> properties;

	public GridElementAbstract(String pName, String pTy) throws PropertyException
	{
		lowerElements = new HashSet<GridElement>();
		properties = new HashMap<String, String>();

		GridElement ge;
		// This only catches the same name within the same type; setName then runs the uniqueness
		// check of setProperty.
		if ((ge = AllFactories.getFactory().getFromName(pTy, pName)) != null)
		{
			throw new PropertyException(ge + " already exists.");
		}

		this.setType(pTy);
		this.setName(pName);
	}

	@Override
	public GridElement getUpperElement()
	{
		return upperElement;
	}

	@Override
	public void setUpperElement(GridElement pGe) throws ConfigurationException
	{
		// The parent can be set only once; a second call throws even when it passes the same
		// element.
		if (upperElement != null)
		{
			throw new ConfigurationException(this + " already belongs in "
					+ upperElement);
		}
		else
		{
			upperElement = pGe;
		}
	}

	@Override
	public void setType(String pTy) throws PropertyException
	{
		if (!AllFactories.getFactory().isExistingType(pTy))
		{
			throw new PropertyException("Type " + pTy + " does not exist.");
		}

		type = pTy;
	}

	@Override
	public String getType()
	{
		return type;
	}

	@Override
	public boolean addLowerElement(GridElement pGe)
			throws ConfigurationException
	{
		if (!pGe.getType().equals(
				AllFactories.getFactory().lowerType(this.type)))
		{
			throw new ConfigurationException(this + ": can not add the " + pGe
					+ " (Required type: "
					+ AllFactories.getFactory().lowerType(this.type) + ").");
		}

		// The parent is set first, so a child that already has one throws here and is not added.
		pGe.setUpperElement(this);
		return lowerElements.add(pGe);
	}

	@Override
	public boolean removeLowerElement(GridElement pGe)
	{
		return lowerElements.remove(pGe);
	}

	@Override
	public Set<? extends GridElement> getLowerElements()
	{
		return lowerElements;
	}

	@Override
	public Set<String> listProperties()
	{
		return properties.keySet();
	}

	@Override
	public String getProperty(String pName)
	{
		// cpu_cons and mem_cons are computed for physical machines instead of being read from the
		// map; a missing key yields the string "empty", never null.
		if (pName.equals("cpu_cons") && this instanceof PhysicalMachine)
		{
			return String.valueOf(((PhysicalMachine) this).getCpuCons());
		}
		else if (pName.equals("mem_cons") && this instanceof PhysicalMachine)
		{
			return String.valueOf(((PhysicalMachine) this).getMemoryCons());

		}

		String property = properties.get(pName);
		if (property != null)
		{
			return property;
		}
		else
		{
			return "empty";
		}
	}

	@Override
	public String getName()
	{
		return properties.get("name");
	}

	public void setName(String pName) throws PropertyException
	{
		setProperty("name", pName);
	}

	@Override
	public boolean equals(Object pObj)
	{
		// Only names are compared, so elements of different types that share a name are equal.
		if (pObj instanceof GridElement
				&& getName().equals(((GridElement) pObj).getName()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void setProperty(String pKey, String pValue) throws PropertyException
	{
		// A name, ip or mac that is already registered is accepted only when it is this element's
		// current value, which makes the call a no-op; otherwise it throws.
		if (pKey.equals("name") || pKey.equals("ip") || pKey.equals("mac"))
		{
			if (!AllFactories.getFactory().existValue(pKey, pValue))
			{
				properties.put(pKey, pValue);
			}
			else
			{
				// When the value exists, compare value of the given entity and
				// the registered one.
				// If the two are the same, no problem.
				String oldValue = properties.get(pKey);

				if (pValue.equals(oldValue))
				{
					return;
				}

				if (pKey.equals("name"))
				{
					throw new PropertyException("The name for the " + type
							+ "[" + pValue + "] already exists ("
							+ AllFactories.getFactory().getFromName(pValue)
							+ ").");
				}
				else
				{
					throw new PropertyException("Can not modify the " + pKey
							+ " of the " + type + " '" + this.getName()
							+ "'. '" + pValue + "' already exists.");
				}
			}
		}
		else if (pKey.equals("state"))
		{
			throw new PropertyException(
					"To modify the state, use life cycle operations (start, stop, suspend, resume)");
		}
		else
		{
			// Other keys are stored as given, replacing any earlier value.
			properties.put(pKey, pValue);
		}
	}

	public String toString()
	{
		// A node named n1 prints as node[n1].
		return type + "[" + getName() + "]";
	}
}
