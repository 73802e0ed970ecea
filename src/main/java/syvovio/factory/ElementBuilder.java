package syvovio.factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.Machine;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;

/**
 * Holds the physical and logical type hierarchies, each ordered top to bottom, the VM templates,
 * and every created grid element grouped by type.
 */
public class ElementBuilder
{
	private static final Logger logger = Logger
			.getLogger(ElementBuilder.class.getSimpleName());

	private Map<String, VmTemplate> vmTemplates = new HashMap<String, VmTemplate>();
	private List<String> physicalTypes = new ArrayList<String>();
	private List<String> logicalTypes = new ArrayList<String>();
	private String lastPhysicalType;
	private String lastLogicalType;
	private Map<String, Set<GridElement>> globals = new Hashtable<String, Set<GridElement>>();

	public ElementBuilder()
	{
		// The "dummy" template is always present after construction.
		vmTemplates.put("dummy", new VmTemplate("dummy"));
	}

	/**
	 * VM templates and the last physical and logical types survive a clear.
	 */
	public void clear()
	{
		physicalTypes.clear();
		logicalTypes.clear();
		globals.clear();
	}

	/**
	 * Orders physical types top-down, followed by logical types bottom-up. Example: physical
	 * [site, pm] and logical [vapp, vm] give [site, pm, vm, vapp], so compare("vm", "site") = 2 -
	 * 0 = 2. An unknown type counts as index -1.
	 */
	public int compare(String pT1, String pT2)
	{
		List<String> allTypes = new ArrayList<String>(physicalTypes);
		int i = 1;
		while (allTypes.size() != physicalTypes.size() + logicalTypes.size())
		{
			allTypes.add(logicalTypes.get(logicalTypes.size() - i));
			i++;
		}

		return allTypes.indexOf(pT1) - allTypes.indexOf(pT2);
	}

	/**
	 * A duplicate is rejected and leaves the last physical type unchanged.
	 */
	public boolean addPhysicalType(String pType)
	{
		if (physicalTypes.contains(pType))
		{
			return false;
		}

		lastPhysicalType = pType;
		logger.info("Add physical type: " + pType);
		return physicalTypes.add(pType);
	}

	public boolean addLogicalType(String pType)
	{
		if (logicalTypes.contains(pType))
		{
			return false;
		}

		lastLogicalType = pType;
		logger.info("Add logical type: " + pType);
		return logicalTypes.add(pType);
	}

	/**
	 * Returns the live list, so changes made by the caller alter the hierarchy.
	 */
	public List<String> getPhysicalTypes()
	{
		return physicalTypes;
	}

	public List<String> getLogicalTypes()
	{
		return logicalTypes;
	}

	public String getLastPhysicalType()
	{
		return lastPhysicalType;
	}

	public String getLastLogicalType()
	{
		return lastLogicalType;
	}

	public boolean isExistingType(String pType)
	{
		return getList(pType) != null;
	}

	/**
	 * Returns the list of element types the given type belongs.
	 * 
	 * @param pType
	 *            the type which list is needed.
	 * @return the list of types.
	 */
	public List<String> getList(String pType)
	{
		// Logical types are checked first, so a name present in both lists resolves to the logical
		// list.
		if (logicalTypes.contains(pType))
		{
			return logicalTypes;
		}

		if (physicalTypes.contains(pType))
		{
			return physicalTypes;
		}

		return null;
	}

	/**
	 * Add a new VM template to the grid
	 * 
	 * @param pTemplate
	 *            the template to add
	 */
	public void addVmTemplate(VmTemplate pTemplate)
	{
		vmTemplates.put(pTemplate.getName(), pTemplate);
	}

	/**
	 * Remove the VM template pModel
	 * 
	 * @param pModel
	 *            the template to remove
	 */
	public void removeVmTemplate(String pModel)
	{
		vmTemplates.remove(pModel);
	}

	/**
	 * Return the set of known VM templates in the grid.
	 * 
	 * @return the set of VM templates.
	 */
	public Set<String> getVmTemplates()
	{
		// This is the live key set, so removing a key from it removes that template.
		return vmTemplates.keySet();
	}

	/**
	 * Whether the given template is registered in the grid.
	 * 
	 * @param pTemplate
	 *            the model to find in the grid.
	 * 
	 * @return {@code true} if the template is already registered.
	 */
	public boolean isTemplateExists(String pTemplate)
	{
		return vmTemplates.containsKey(pTemplate);
	}

	/**
	 * Get the VM template pTemplate
	 * 
	 * @param pTemplate
	 *            the wanted template name
	 * 
	 * @return the model pointed by pTemplate
	 */
	public VmTemplate getVmTemplate(String pTemplate)
	{
		if (vmTemplates.containsKey(pTemplate))
		{
			return vmTemplates.get(pTemplate);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Only ? and * are translated. Every other regex character keeps its regex meaning. The
	 * pattern must match the whole name; for example, "pm*" becomes "pm.*" and matches "pm12".
	 */
	public Set<GridElement> fromRegEx(String pRegEx)
	{
		Set<GridElement> elts = new HashSet<GridElement>();
		Set<GridElement> result = new HashSet<GridElement>();

		for (String key : globals.keySet())
		{
			elts.addAll(globals.get(key));
		}

		pRegEx = pRegEx.replace("?", ".");
		pRegEx = pRegEx.replace("*", ".*");

		Pattern p = Pattern.compile(pRegEx);
		Matcher m;
		for (GridElement elt : elts)
		{
			m = p.matcher(elt.getName());
			if (m.matches())
			{
				result.add(elt);
			}
		}

		return result;
	}

	/**
	 * The upper type is the previous entry in the type's list. The first entry has none.
	 */
	public String upperType(String pType) throws ConfigurationException
	{
		List<String> l;
		if ((l = getList(pType)) == null)
		{
			throw new ConfigurationException("Unknown type '" + pType + "'.");
		}

		for (int i = 0; i < l.size(); i++)
		{
			if (l.get(i).equals(pType))
			{
				if (i == 0)
				{
					throw new ConfigurationException("No upper type for '"
							+ pType + "'.");
				}

				return l.get(i - 1);
			}
		}

		throw new ConfigurationException("No type '" + pType + "'.");
	}

	/**
	 * The lower type is the next entry in the type's list. The last entry has none.
	 */
	public String lowerType(String pType) throws ConfigurationException
	{
		List<String> l;
		if ((l = getList(pType)) == null)
		{
			throw new ConfigurationException("Unknown type '" + pType + "'.");
		}

		int size = l.size();
		for (int i = 0; i < size; i++)
		{
			if (l.get(i).equals(pType))
			{
				if (i + 1 >= size)
				{
					throw new ConfigurationException("No lower type for '"
							+ pType + "'.");
				}

				return l.get(i + 1);
			}
		}

		throw new ConfigurationException("No type '" + pType + "'.");
	}

	public GridElement newGridElement(String pType, String pName)
			throws PropertyException, ConfigurationException
	{
		GridElement ge = null;

		if (getList(pType) == null)
		{
			throw new ConfigurationException("No type '" + pType
					+ "' in the grid. Physical types: " + physicalTypes
					+ ". Logical types: " + logicalTypes);
		}

		// Add a new grid element (VM or PM or GridElement)
		if (pType.equals(AllFactories.getFactory().getLastPhysicalType()))
		{
			ge = new PhysicalMachineImpl(pName, pType);
		}
		else if (pType.equals(AllFactories.getFactory().getLastLogicalType()))
		{
			ge = new VirtualMachineImpl(pName, pType);
		}
		else
		{
			ge = new GridElementAbstract(pName, pType);
		}

		ge.setType(pType);

		if (globals.containsKey(pType))
		{
			globals.get(pType).add(ge);
		}
		else
		{
			Set<GridElement> ges = new HashSet<GridElement>();
			ges.add(ge);
			globals.put(pType, ges);
		}

		logger.info("Add the grid element: " + ge);

		return ge;
	}

	/**
	 * Returns the first match across all types. Hashtable iteration order is unspecified.
	 */
	public GridElement getFromName(String pName)
	{
		for (String type : globals.keySet())
		{
			for (GridElement ge : globals.get(type))
			{
				if (ge.getName().equals(pName))
				{
					return ge;
				}
			}
		}
		return null;
	}

	public GridElement getFromName(String pType, String pName)
	{
		if (!globals.containsKey(pType))
		{
			return null;
		}

		for (GridElement ge : globals.get(pType))
		{
			if (ge.getName().equals(pName))
			{
				return ge;
			}
		}

		return null;
	}

	/**
	 * Detaches the element from its parent, then removes it and its descendants level by level
	 * until the last type of its hierarchy is reached. Only the first element of a level is
	 * checked, which relies on addLowerElement giving every member of a level the same type.
	 */
	public void removeGridElement(GridElement pGe)
	{
		logger.info("Try to remove: " + pGe);
		if (pGe != null)
		{
			GridElement upperEl = pGe.getUpperElement();
			if (upperEl != null)
			{
				upperEl.removeLowerElement(pGe);
			}

			String lastType = physicalTypes.contains(pGe.getType()) ? lastPhysicalType
					: lastLogicalType;

			Set<GridElement> lowerEl = new HashSet<GridElement>();
			Set<GridElement> temp = new HashSet<GridElement>();

			lowerEl.add(pGe);
			while (!lowerEl.isEmpty()
					&& !lowerEl.iterator().next().getType().equals(lastType))
			{
				for (GridElement ge : lowerEl)
				{
					temp.addAll(ge.getLowerElements());
					globals.get(ge.getType()).remove(ge);
					logger.info("Remove the grid element: " + ge);
				}

				lowerEl.clear();
				lowerEl.addAll(temp);
				temp.clear();
			}

			if (lastType.equals(lastPhysicalType))
			{
				for (GridElement pm : lowerEl)
				{
					for (GridElement vm : pm.getLowerElements())
					{
						vm.removeLowerElement(pm);
					}
				}
			}
			else
			{
				for (GridElement vm : lowerEl)
				{
					for (GridElement pm : vm.getLowerElements())
					{
						((PhysicalMachine) pm).removeLowerElement((VirtualMachine) vm);
					}
				}
			}
			
			// The elements left here are of the last type, or pGe itself if it already was of that
			// type.
			for (GridElement pm : lowerEl)
			{
				globals.get(lastType).remove(pm);
				logger.info("Remove the grid element: " + pm);
			}
		}
	}

	/**
	 * Test if a property value is already registered in the grid.
	 * 
	 * @param pProp
	 *            the property to test.
	 * @param pVal
	 *            the value to check.
	 * @return if the value exists for the property.
	 */
	public boolean existValue(String pProp, String pVal)
	{
		if (pProp.equals("name"))
		{
			return existName(pVal);
		}
		else if (pProp.equals("ip"))
		{
			return existIp(pVal);
		}
		else if (pProp.equals("mac"))
		{
			return existMac(pVal);
		}

		return false;
	}

	/**
	 * Return the list of registered machines in the grid.
	 * 
	 * @return the list of elements.
	 */
	private Set<Machine> getMachines()
	{
		Set<Machine> elts = new HashSet<Machine>();
		Set<Machine> ms, vms;

		if (lastPhysicalType == null)
		{
			ms = null;
		}
		else
		{
			ms = (Set<Machine>) getFromType(lastPhysicalType);
		}

		if (lastLogicalType == null)
		{
			vms = null;
		}
		else
		{
			vms = (Set<Machine>) getFromType(lastLogicalType);
		}

		if (ms == null && vms == null)
		{
			return elts;
		}

		if (ms != null)
		{
			elts.addAll(ms);
		}

		if (vms != null)
		{
			elts.addAll(vms);
		}

		return elts;
	}

	/**
	 * Test if the given name matches an already registered element in the grid.
	 * This comparison includes machines and all grid elements.
	 * 
	 * @param pName
	 *            the entity name to check
	 * @return a boolean stating if the name already exists.
	 */
	private boolean existName(String pName)
	{
		for (Set<GridElement> ges : globals.values())
		{
			for (GridElement elt : ges)
			{
				String eltName = elt.getName();
				if (eltName != null && eltName.equals(pName))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Test if the IP matches an already registered machine in the grid.
	 * 
	 * @param pIp
	 *            the IP to check.
	 * @return a boolean stating whether the IP already exists or not.
	 */
	private boolean existIp(String pIp)
	{
		if (pIp == null)
		{
			return false;
		}

		GridElement elt;
		String eltIp;

		Iterator<Machine> machines = getMachines().iterator();
		while (machines.hasNext())
		{
			elt = (GridElement) machines.next();
			eltIp = ((Machine) elt).getIp();
			if (eltIp != null && eltIp.equals(pIp))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Test if the MAC matches an already registered machine in the grid.
	 * 
	 * @param pMac
	 *            the MAC to check.
	 * @return a boolean stating whether the MAC already exists or not.
	 */
	private boolean existMac(String pMac)
	{
		if (pMac == null)
		{
			return false;
		}

		GridElement elt;
		String eltMac;

		Iterator<Machine> machines = getMachines().iterator();
		while (machines.hasNext())
		{
			elt = machines.next();
			eltMac = ((Machine) elt).getMac();
			if (eltMac != null && eltMac.equals(pMac))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Get all grid element of the given type.
	 * 
	 * @param pType
	 *            the wanted type of grid elements
	 * @return a set of grid elements
	 */
	public Set<? extends GridElement> getFromType(String pType)
	{
		Set<GridElement> res = new HashSet<GridElement>();
		if (!globals.containsKey(pType))
		{
			return res;
		}
		else
		{
			return globals.get(pType);
		}
	}
}
