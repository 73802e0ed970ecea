package syvovio.parser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.api.LifeCycleController.LifeCycleState;
import syvovio.api.Machine;
import syvovio.api.PhysicalMachine;
import syvovio.api.VirtualMachine;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;
import syvovio.factory.ElementBuilder;
import syvovio.language.parser.NameCompletionParser;
import syvovio.language.parser.NameLexer;

/**
 * Builds the grid in the factory from text files. The first line lists types separated by '/',
 * with the root type first. Then come "type: names" lines, child-name lines and "key = value"
 * properties.
 */
public class GridParser {

	private static final Logger logger = Logger.getLogger(GridParser.class
			.getSimpleName());

	private File physicalFile;
	private File logicalFile;
	private File templateFile;
	private File mappingFile;

	/**
	 * Child names for each element declared in the current file. They are resolved only after the
	 * whole file is read, so a child may be declared below its parent.
	 */
	private Map<GridElement, Set<String>> elems = new HashMap<GridElement, Set<String>>();

	/**
	 * All models as GridElementModel
	 */
	private Map<String, GridElementModel> geModel = new HashMap<String, GridElementModel>();

	/**
	 * Elements read in the current line of the configuration file
	 */
	private Set<GridElement> currentElements = new HashSet<GridElement>();

	/**
	 * SyvoVio factory
	 */
	private ElementBuilder factory;

	/**
	 * Number of hosting relations
	 */
	private int link = 0;

	/**
	 * Virtual Machine states
	 */
	private Map<String, LifeCycleState> machineStates = new HashMap<String, LifeCycleState>();

	public GridParser() {
		factory = AllFactories.getFactory();
	}

	/**
	 * Add a new child to a *shared* GridElement
	 * 
	 * @param pGe
	 *            - The parent Element
	 * @param pEl
	 *            - The child
	 * @return true iff the child is added
	 */
	private boolean addElement(GridElement pGe, String pEl) {
		// Children can only be attached to elements declared in the file being parsed; others
		// return false.
		if (elems.containsKey(pGe)) {
			return elems.get(pGe).add(pEl);
		}
		return false;
	}
	
 	/**
	 * Parse a grid description:
	 * <ul>
	 * <li>Expand templates (if necessary)
	 * <li>Expand the physical infrastructure
	 * <li>Expand the virtual infrastructure (if necessary)
	 * <li>Expand the mapping (if necessary)
	 * <li>Log a parsing summary
	 * <ul>
	 * 
	 * @param pGridName
	 *            - the name of the file to parse
	 * @throws ConfigurationException
	 *             - incorrect configuration
	 * @throws IOException
	 *             - cannot open the file
	 * @throws PropertyException
	 *             - the VEE doesn't support some property
	 */
	public void parse(String pGridName) throws ConfigurationException,
			IOException, PropertyException {
		// Check if the description file exist
		String defaultPath = AllFactories.getProperties()
				.getDescriptionPath();
		physicalFile = new File(defaultPath + pGridName + ".physical");
		logger.info("Look for files " + defaultPath + pGridName + ".[physical,logical,mapping,templates]");

		// Falls back to the working directory. Clearing defaultPath makes the other files be
		// looked up there too.
		if (!physicalFile.exists()) {
			defaultPath = "";
			physicalFile = new File(pGridName + ".physical");
			if (!physicalFile.exists()) {
				throw new ConfigurationException("No file '" + pGridName
						+ ".physical" + "'.");
			}
		}

		templateFile = new File(defaultPath + pGridName + ".templates");
		if (templateFile.exists()) {
			logger.info("Find a template description for the grid '"
					+ pGridName + "'.");
		}

		logicalFile = new File(defaultPath + pGridName + ".logical");
		if (logicalFile.exists()) {
			logger.info("Find a logical description for the grid '" + pGridName
					+ "'.");
			mappingFile = new File(defaultPath + pGridName + ".mapping");
			if (mappingFile.exists()) {
				logger.info("Find a mapping description for the grid '"
						+ pGridName + "'.");
			}
		}

		// Order matters: templates, then physical, then logical, then mapping. The mapping needs
		// both hierarchies and the VM states recorded during logical parsing.
		if (templateFile.exists()) {
			logger.info("----- Template parsing -----");
			new VMTemplateParser().parse(pGridName);
		}

		logger.info("----- Physical parsing -----");
		parseGrid(true);

		if (logicalFile.exists()) {
			try {
				logger.info("----- Logical parsing -----");
				// Failures here are only logged; the physical grid built above is kept.
				parseGrid(false);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
			if (mappingFile.exists()) {
				try {
					logger.info("----- Mapping parsing -----");
					parseMapping();
				} catch (Exception e) {
					e.printStackTrace();
					logger.error(e.getMessage());
				}
			}
		}
		logger.info("----- Parsing summary -----");
		logger.info("CREATE> " + (factory.getVmTemplates().size() - 1)
				+ " virtual machine templates");
		for (String t : factory.getPhysicalTypes()) {
			logger.info("CREATE> " + factory.getFromType(t).size() + " " + t);
		}
		for (String t : factory.getLogicalTypes()) {
			logger.info("CREATE> " + factory.getFromType(t).size() + " " + t);
		}

		// link is counted only in parseMapping, so it stays 0 without a mapping file.
		logger.info("CREATE> " + link + " hosting relations.");

	}

	/**
	 * Add a vjob in an existing infrastructure
	 * 
	 * @param pFile
	 *            - the vjob added
	 * @see GridParser#parse(String)
	 */
	public void addVJob(String pFile) throws ConfigurationException,
			IOException, PropertyException {
		logicalFile = new File(AllFactories.getProperties()
				.getDescriptionPath()
				+ pFile + ".logical");
		if (!logicalFile.exists()) {
			logicalFile = new File(pFile + ".logical");
			if (!logicalFile.exists()) {
				throw new ConfigurationException("File '" + pFile + ".logical"
						+ "' does not exist.");
			}
		}
		parseGrid(false);
	}

	/**
	 * Parse a grid or a vjob description file
	 * 
	 * @param pPhysical
	 *            - parsing a grid if true, parsing a vjob otherwise
	 * @throws IOException
	 *             - cannot open the file
	 * @throws ConfigurationException
	 *             - incorrect configuration
	 */
	private void parseGrid(boolean pPhysical) throws IOException,
			ConfigurationException {

		// Per-file state. Entries left from an earlier file would be resolved again below.
		elems.clear();
		machineStates.clear();


		// Open the file
		DataInputStream in = null;
		try {
			BufferedReader reader;

			if (pPhysical) {
				in = new DataInputStream(new BufferedInputStream(
						new FileInputStream(physicalFile)));
				reader = new BufferedReader(new InputStreamReader(in));

				String line = reader.readLine();
				if (line == null) {
					throw new ConfigurationException("File '"
							+ physicalFile.getAbsolutePath() + "' is empty.");
				}
				if (!line.contains("physical:")) {
					throw new ConfigurationException("Error at line '" + line + "':" + "\n"
							+ "No physical hierarchy description. "
							+ "Syntax: physical: type1/type2/.../typeN");
				}
				// Spaces and the prefix are removed. For example, "physical: site / node" gives
				// [site, node].
				String[] types = line.replace(" ", "").replace("physical:", "")
						.split("/");
				for (int i = 0; i < types.length; i++) {
					factory.addPhysicalType(types[i]);
				}
				logger.info("Physical types: " + factory.getPhysicalTypes());
			} else {
				in = new DataInputStream(new BufferedInputStream(
						new FileInputStream(logicalFile)));
				reader = new BufferedReader(new InputStreamReader(in));

				String line = reader.readLine();
				if (line == null) {
					throw new ConfigurationException("File '"
							+ logicalFile.getAbsolutePath() + "' is empty.");
				}
				if (!line.contains("logical:")) {
					throw new ConfigurationException("Error at line '" + line + "':" + "\n"
							+ "No logical hierarchy description. "
							+ "Syntax: logical: type1/type2/.../typeN");
				}
				String[] types = line.replace(" ", "").replace("logical:", "")
						.split("/");
				for (int i = 0; i < types.length; i++) {
					factory.addLogicalType(types[i]);
				}
				logger.info("Logical types: " + factory.getLogicalTypes());
			}
			// Read file line by line and add grid elements
			String line;
			currentElements.clear();
			GridElementModel gem = null;
			while ((line = reader.readLine()) != null) {
				try {
					// Only a '#' in the first column marks a comment; an indented '#' is parsed.
					if (line.startsWith("#")) {
						continue;
					}
					if (line.replace(" ", "").isEmpty()) {
						continue;
					}
					// If it is a property declaration
					else if (line.contains("=")) {
						line = line.replace(" ", "");
						// "key=" splits to a single element. prop[1] then throws, and the catch
						// below only logs the line.
						String[] prop = line.split("=");
						if (prop[1].isEmpty() || prop[0].isEmpty()) {
							logger
									.error("ERROR> Error at line '"
											+ line
											+ "':\n"
											+ "Syntax for property declaration: 'property = value'");
						}
						// New property for elements declared at the previous
						// lines.
						if (!currentElements.isEmpty()) {
							for (GridElement ge : currentElements) {
								// If the property is a model then replace it by
								// the real property
								if (prop[0].equals("model")) {
									// A model must be declared above its first use. An unknown
									// model name is only logged.
									String model = prop[1];
									GridElementModel temp = geModel.get(model);
									if (temp != null) {
										logger.info("MODEL> " + ge + " is a "
												+ model + ".");
										for (String key : temp.getProperties()) {
											setProperty(ge, key, temp
													.getValue(key));
										}
									} else {
										logger.info("MODEL> " + model
												+ " unknown for "
												+ currentElements + ".");
									}
								} else {
									setProperty(ge, prop[0], prop[1]);
								}
							}
						}
						// New property for a model
						else {
							if (gem != null) {
								gem.addProperty(prop[0], prop[1]);
							}
						}
					}
					// If the line describes an object
					else if (line.contains(":")) {
						// A declaration ends the previous block, so later properties and child
						// lines refer only to the new elements.
						currentElements.clear();
						gem = null;
						String[] ob = line.replace(" ", "").split(":");
						// The syntax error is only logged. A line like "node:" has no ob[1],
						// throws, and is caught below.
						if (ob[1].isEmpty() || ob[0].isEmpty() || ob.length != 2) {
							logger
									.error("ERROR> Error at line '"
											+ line
											+ "':\n"
											+ "Syntax for element declaration: 'type: name'");
						}

						// If it is a model declaration
						if (ob[0].equals("model")) {
							logger.info("MODEL> New model named '" + ob[1]
									+ "'.");
							gem = new GridElementModel(ob[1]);
							geModel.put(ob[1], gem);
						} else {
							Set<String> names = computeNames(ob[1]);
							logger.info("NAMING> " + ob[1] + ":  " + names + ".");
							for (String n : names) {
								// Build the new GridElement
								GridElement ge = AllFactories.getFactory()
										.newGridElement(ob[0], n);
								logger.info("ADD> " + ge + ".");
								// Add it to the local set and to the factory one
								elems.put(ge, new HashSet<String>());

								currentElements.add(ge);
							}
						}
					} else {
						// A child line needs exactly one parent. With no current element, next()
						// throws NoSuchElementException, which is caught below.
						if (currentElements.size() > 1) {
							throw new ConfigurationException("The model is a tree. Can "
									+ "not add many fathers for one grid element ("
									+ line + ").");
						}
						for (String name : computeNames(line.replace(" ", ""))) {
							addElement(currentElements.iterator().next(), name);
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}

			// Add all Lower GridElements to GridElements
			for (GridElement father : elems.keySet()) {
				for (String name : elems.get(father)) {
					GridElement son = factory.getFromName(name);
					if (son == null) {
						logger.error("ERROR> Element not found: " + name
								+ " in the " + father);
						continue;
					}
					father.addLowerElement(son);
					logger.info("AFFECT> " + son + " to " + father + ".");
				}
			}
			logger.info("--- Checking hierarchy ---");
			
			// Remove all GridElement without parent but the physical machines
			List<String> typeSet = new LinkedList<String>();
			if (pPhysical) {
				typeSet.addAll(factory.getPhysicalTypes());
			} else {
				typeSet.addAll(factory.getLogicalTypes());
			}
			// Elements of the first type are roots and may lack a parent. Any lower-type element
			// without an upper element is dropped.
			typeSet.remove(0);

			Set<GridElement> toDel = new HashSet<GridElement>();

			for (String type : typeSet) {
				for (GridElement one : factory.getFromType(type)) {
					if (one.getUpperElement() == null) {
						toDel.add(one);
					}
				}
			}

			// Collected first and removed afterwards, so removal does not happen while iterating
			// getFromType.
			for (GridElement one : toDel) {
				factory.removeGridElement(one);
				logger.error("REMOVE> No upper element for " + one + ".");
			}

		} catch (FileNotFoundException e) {
			// A missing file is only logged.
			logger.info(e.getMessage());
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parse the ad'hoc grammar to build the name list
	 * 
	 * @param pExp
	 *            - a name using the ad'hoc grammar
	 * @return the set of corresponding names
	 */
	private Set<String> computeNames(String pExp) throws RecognitionException {
		// A name the grammar rejects throws RecognitionException; callers catch it per line.
		CharStream cs = new ANTLRStringStream(pExp);
		NameLexer lexer = new NameLexer(cs);
		return new NameCompletionParser(new CommonTokenStream(lexer)).expression();
	}

	/**
	 * Affect a property to a GridElement
	 * 
	 * @param pGe
	 *            - the GridElement
	 * @param pKey
	 *            - property name
	 * @param pVal
	 *            - property value
	 * @throws PropertyException 
	 * 				- unknown or not supported property
	 */
	private void setProperty(GridElement pGe, String pKey, String pVal)
			throws PropertyException {
		// "state" is not stored as a property. valueOf is case-sensitive and throws
		// IllegalArgumentException for unknown names.
		if (!pKey.equals("state")) {
			pGe.setProperty(pKey, pVal);
		} else {
			if (pGe instanceof VirtualMachine) {
				// A VM's state is held until parseMapping gives it a host.
				machineStates.put(pGe.getName(), LifeCycleState.valueOf(pVal));
			} else {
				setState((Machine) pGe, LifeCycleState.valueOf(pVal));
			}
		}
		logger.info("PROPERTY> " + pKey + " = " + pVal);
	}

	/**
	 * Parse infrastructure remapping
	 * 
	 * @see GridParser#parse(String)
	 */
	private void parseMapping() throws IOException {
		// Clear the set
		elems.clear();

		// Open the file
		DataInputStream in = new DataInputStream(new BufferedInputStream(
				new FileInputStream(mappingFile)));
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		// Read file line by line and add them
		String line;
		PhysicalMachine server = null;
		// Counts only hostings from this mapping file.
		link = 0;

		while ((line = reader.readLine()) != null) {
			if (line.startsWith("#")) {
				continue;
			}
			if (line.replace(" ", "").isEmpty()) {
				continue;
			}
			// Any line containing "host:" selects the host, looked up among the last physical
			// type.
			if (line.contains("host:")) {
				String name = line.replace(" ", "").replace("host:", "");
				String type = factory.getLastPhysicalType();
				server = (PhysicalMachine) factory.getFromName(type, name);
				if (server == null) {
					logger.error("ERROR> Element not found: " + type + "[" + name
							+ "]" + ".");
				}
			} else {
				// VM lines before any host line, or after an unknown host, are ignored.
				if (server != null) {
					try {
						Set<String> names = computeNames(line.replace(" ", ""));
						String type = factory.getLastLogicalType();
						for (String name : names) {
							VirtualMachine vm = (VirtualMachine) factory.getFromName(
									type, name);
							if (vm == null) {
								logger.error("ERROR> Element not found: "
										+ type + "[" + name + "]" + ".");
								continue;
							}
							server.addLowerElement(vm);
							logger.info("HOSTING> " + vm + " is hosted by "
									+ server + ".");
							link++;
							// The recorded state is applied only after the VM is hosted.
							LifeCycleState state = machineStates.get(vm
									.getName());
							if (state != null) {
								setState(vm, state);
							}
						}
					} catch (Exception e) {
						logger.error(e.getMessage());
					}
				}
			}
		}
		reader.close();
	}

	/**
	 * Set the current state of a machine
	 * @param pMachine machine to set
	 * @param pState the state to set to the machine
	 */
	private void setState(Machine pMachine, LifeCycleState pState) {
		switch (pState) {
		case running:
			pMachine.alreadyRun();
			logger.info("START> " + pMachine);
			break;
		case suspended:
			pMachine.alreadySuspend();
			logger.info("SUSPEND> " + pMachine);
			break;
		case off:
			pMachine.crash();
			logger.info("STOP> " + pMachine);
			break;
		// Other states are only logged.
		default:
			logger.info("Unknown state: " + pState
					+ "(Available states: running or suspended).");
		}
	}
}
