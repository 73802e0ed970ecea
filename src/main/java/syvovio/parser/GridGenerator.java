/*
 * Writes the factory's current grid as three text files: physical and logical hierarchy
 * descriptions, then a mapping from each last-level physical element to its hosted elements. Each
 * description starts with a 'physical:' or 'logical:' header listing the types joined by '/', then
 * one block per element with its children and properties. The mapping lists only hosts that have
 * at least one lower element.
 */
package syvovio.parser;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import syvovio.AllFactories;
import syvovio.api.GridElement;
import syvovio.factory.ElementBuilder;

public class GridGenerator {

	/**
	 * SyvoVio factory
	 */
	private ElementBuilder factory;

	public GridGenerator() {
		factory = AllFactories.getFactory();
	}

	public void generate(String pFileName) throws IOException {
		String defaultPath = AllFactories.getProperties()
				.getDescriptionPath();
		BufferedWriter writer = null;
		try {
			// The physical file is written first, then the logical one; each create call opens,
			// fills and closes its own file.
			create(defaultPath + pFileName, true);
			create(defaultPath + pFileName, false);

			FileWriter fstream = new FileWriter(defaultPath + pFileName
					+ ".mapping");
			writer = new BufferedWriter(fstream);

			for (GridElement pm : factory.getFromType(factory
					.getLastPhysicalType())) {

				Set<GridElement> vms = (Set<GridElement>) pm.getLowerElements();

				if (!vms.isEmpty()) {
					writer.write("host: " + pm.getName() + "\n");
					for (GridElement vm : vms) {
						writer.write(vm.getName() + "\n");
					}
					writer.write("\n");
				}
			}
		} finally {
			// A write error reaches the caller, and the mapping file is closed either way.
			if (writer != null) {
				writer.close();
			}
		}
	}

	private void create(String pFilename, boolean pPhysical) throws IOException {

		FileWriter fstream;
		List<String> types;

		if (pPhysical) {
			fstream = new FileWriter(pFilename + ".physical");
			types = factory.getPhysicalTypes();
		} else {
			fstream = new FileWriter(pFilename + ".logical");
			types = factory.getLogicalTypes();
		}
		BufferedWriter writer = new BufferedWriter(fstream);
		// Joins the types with '/', e.g. [site, cluster, node] gives 'site/cluster/node';
		// types.get(0) requires at least one type.
		String typeString = types.get(0);

		for (int i = 1; i < types.size(); i++) {
			typeString += "/" + types.get(i);
		}
		if (pPhysical) {
			writer.write("physical: " + typeString + "\n\n");
		} else {
			writer.write("logical: " + typeString + "\n\n");
		}
		// Each type
		int idType = 0;
		for (; idType < types.size(); idType++) {
			String currentType = types.get(idType);
			Set<GridElement> currentElems = (Set<GridElement>) factory.getFromType(currentType);
			writer.write("# " + currentType + "(s)\n");

			for (GridElement ge : currentElems) {
				writer.write(currentType + ": " + ge.getName() + "\n");
				// Do not write the hosting relations
				if (!currentType.equals(factory.getLastPhysicalType())
						&& !currentType
								.equals(factory.getLastLogicalType())) {
					// Children of the last physical and last logical types are skipped here
					// because hosting links go to the mapping file instead.
					for (GridElement son : ge.getLowerElements()) {
						writer.write(son.getName() + "\n");
					}
				}
				for (String prop : ge.listProperties()) {
					// The name already appears on the element's header line, so it is not repeated
					// as a property.
					if (!prop.equals("name")) {
						writer.write(prop + " = " + ge.getProperty(prop)
								+ "\n");
					}
				}
				writer.write("\n");
			}
		}
		idType++;
		writer.close();
	}
}
