package syvovio.parser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

import syvovio.AllFactories;
import syvovio.exception.ConfigurationException;
import syvovio.exception.PropertyException;
import syvovio.factory.ElementBuilder;
import syvovio.factory.VmTemplate;

/**
 * Parse the templates description
 *
 */
public class VMTemplateParser {

	private static final Logger logger = Logger.getLogger(VMTemplateParser.class
			.getSimpleName());
	
	private File templateFile;
	
	private ElementBuilder factory;
	 
	public VMTemplateParser() {
		factory = AllFactories.getFactory();
	}
	
	/**
	 *  Parse a template description file
	 * 
	 * @param pGridName
	 *            -  the name of the file to parse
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
		// Same lookup as GridParser: the description path first, then the working directory.
		templateFile = new File(defaultPath + pGridName + ".templates");

		if (!templateFile.exists()) {
			defaultPath = "";
			templateFile = new File(pGridName + ".templates");
			if (!templateFile.exists()) {
				throw new ConfigurationException("No file '" + pGridName
						+ ".templates" + "'.");
			}
		}
		
		// Open the file
		DataInputStream in = new DataInputStream(new BufferedInputStream(
				new FileInputStream(templateFile)));
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		// Read file line by line and add virtual machine templates
		String line;
		VmTemplate template = null;
		
		// "label: name" starts a template; "cpu_nb = n" and "mem = n" set its fields.
		while((line = reader.readLine()) != null) {
			if (line.startsWith("#")) { // Comments
				continue;
			}
			if (line.replace(" ", "").isEmpty()) { // Empty lines
				continue;
			}
			// Template declaration
			else if (line.contains(":")) {
				String[] ob = line.replace(" ", "").split(":");
				// Only the text after ':' is used. For an existing name, the following properties
				// go to that existing template.
				if (!factory.isTemplateExists(ob[1])) {
					template = new VmTemplate(ob[1]);
					factory.addVmTemplate(template);
					logger.info("TEMPLATE> Add the virtual machine template '"
							+ ob[1] + "'.");
				} else {
					template = factory.getVmTemplate(ob[1]);
					logger.info("TEMPLATE> The template '" + ob[1]
							+ "' already exists.");
				}
			} else if (line.contains("=") && template != null) {
				line = line.replace(" ", "");
				String[] prop = line.split("=");
				if (prop[0].equals("cpu_nb")) {
					// A non-integer value throws NumberFormatException, which ends the parse and
					// propagates to the caller.
					template.setVcpu(Integer.parseInt(prop[1]));
					logger.info("TEMPLATE> " + line);
				} else if (prop[0].equals("mem")) {
					template.setMemory(Integer.parseInt(prop[1]));
					logger.info("TEMPLATE> " + line);
				} else {
					logger.info("TEMPLATE> Unknown property" + line);
				}

			}
		}
		reader.close();
	}

}
