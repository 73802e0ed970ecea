package syvovio;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Class to access the Syvovio properties
 * This file simply defines a Java Properties loading the configuration file given in parameter
 * It gives access to required properties and optional ones
 * Acceptable optional properties are :
 *  - syvovio.descriptions : default is "descriptions"
 *  - syvovio.scripts : default is "scripts"
 * 
 *
 */
public final class SyvoVioProperties {
	
	/**
	 * Location of the descriptions folder
	 */
	private String descriptionsLocation = null;
	
	/**
	 * Location of the scripts folder
	 */
	private String scriptsLocation = null;
	
	/**
	 * File with the configuration
	 */
	private String config = null;
	
	/**
	 * Java properties with the configuration file given
	 */
	private Properties props = null;
	/**
	 * Build a Java Properties from the file pConfigFile
	 * 
	 * @param pConfigFile the file containing the real configuration and given to the Java Properties
	 */
	public SyvoVioProperties(String pConfigFile) throws FileNotFoundException {
		// The file is opened before the try, so a missing file surfaces as the declared
		// FileNotFoundException and not as a RuntimeException.
		config = pConfigFile;
		InputStream reader = null;
		reader = new FileInputStream(config);
		props = new Properties();
		try (InputStream in = reader) {
			props.load(in);
			
		} catch(IOException e) {
			// A read failure while loading is rethrown unchecked, carrying only the message, so
			// callers need not declare IOException.
			throw new RuntimeException(e.getMessage());
		}
	}
	
	
	/**
	 * Give the path to the descriptions folder
	 * If syvovio.descriptions is not defined, then the folder "descriptions" is used
	 * 
	 * @return the path (containing / at the end of it)
	 */
	public String getDescriptionPath() {
		// Resolved once and cached. A value "descriptions" becomes "descriptions/", while "a/b/"
		// is kept as is.
		if (descriptionsLocation == null) {
			descriptionsLocation = getOptionalProperty("syvovio.descriptions", "descriptions");
			// The trailing slash lets callers append a file name directly.
			if (!descriptionsLocation.endsWith("/")) {
				descriptionsLocation+="/";
			}
		}
		
		return descriptionsLocation;
	}
	
	/**
	 * Give the path to the scripts folder
	 * 
	 * @return the path (containing / at the end of it)
	 */
	public String getScriptsPath() {
		// Same caching and trailing-slash rule as getDescriptionPath, with default "scripts"
		// giving "scripts/".
		if (scriptsLocation == null) {
			scriptsLocation = getOptionalProperty("syvovio.scripts", "scripts");
			if (!scriptsLocation.endsWith("/")) {
				scriptsLocation+="/";
			}
		}
		
		return scriptsLocation;
	}
	
	/**
	 * Give the value of the property defined in the key parameter
	 * This method should be called ONLY for required properties ; 
	 * an IllegalArgumentException will be thrown if key is undefined
	 * 
	 * @param pKey the key whose the value is requested
	 * @return the value if it is defined
	 * @throws IllegalArgumentException if the key is undefined
	 */
	public String getRequiredProperty(String pKey) throws IllegalArgumentException {
		// The test is on the key, so a line "key=" counts as defined and returns the empty string
		// rather than throwing.
		if (!props.containsKey(pKey)) {
			throw new IllegalArgumentException("Missing required property '"+pKey+"'");
		}
		else {
			return props.getProperty(pKey);
		}
	}
	
	/**
	 * This method requires that pKey is associated to a INTEGER value
	 * Calling getRequiredInt on "toto": true will throw a NumberFormatException
	 * 
	 * @param pKey the key to search
	 * @return the value associated to this key, if it exists and if the value is an INTEGER
	 * @throws IllegalArgumentException if the key is not defined
	 * @throws NumberFormatException if the value is not an INTEGER
	 */
	public int getRequiredPropertyAsInt(String pKey) throws IllegalArgumentException, NumberFormatException {
		// A value with trailing spaces, such as "5 ", throws NumberFormatException.
		return Integer.parseInt(getRequiredProperty(pKey));
	}
	
	/**
	 * This method requires that pKey is associated to a BOOLEAN value
	 * Any value other than "true" (ignoring case) gives false
	 * 
	 * @param pKey the key to search
	 * @return the value associated to this key, if it exists
	 * @throws IllegalArgumentException if the key is undefined
	 */
	public boolean getRequiredPropertyAsBoolean(String pKey) throws IllegalArgumentException, NumberFormatException {
		// parseBoolean never throws: "yes" or an empty value gives false.
		return Boolean.parseBoolean(getRequiredProperty(pKey));
	}

	/**
	 * Give the optional string value associated to pKey. If this pKey is not defined in the list of acceptable properties
	 * or is not used, then pDefaultValue is returned
	 * 
	 * @param pKey the optional property to find
	 * @param pDefaultValue the value to return if the property is undefined
	 * @return the value for pKey, if defined ; pDefaultValue otherwise
	 */
	public String getOptionalProperty(String pKey, String pDefaultValue) {
		// A key defined with an empty value returns "", not pDefaultValue.
		return props.getProperty(pKey, pDefaultValue);
	}
	
	/**
	 * Give the optional integer value associated to pKey. If this pKey is not defined in the list of acceptable properties
	 * or is not used, then pDefaultValue is returned. 
	 * 
	 * @param pKey the optional property to find
	 * @param pDefaultValue the value to return if the property is undefined
	 * @return the value for pKey, if defined ; pDefaultValue otherwise
	 * @throws NumberFormatException if the key is defined and associated to a non-integer value
	 */
	public int getOptionalProperty(String pKey, int pDefaultValue) throws NumberFormatException {
		String rep = props.getProperty(pKey);
		if (rep != null) {
			// A present but non-numeric value throws; it does not fall back to pDefaultValue.
			return Integer.parseInt(rep);
		}
		return pDefaultValue;
	}
	
	/**
	 * Give the optional boolean value associated to pKey. If this pKey is not defined in the list of acceptable properties
	 * or is not used, then pDefaultValue is returned. 
	 * 
	 * @param pKey the optional property to find
	 * @param pDefaultValue the value to return if the property is undefined
	 * @return the value for pKey, if defined ; pDefaultValue otherwise
	 */
	public boolean getOptionalProperty(String pKey, boolean pDefaultValue) throws NumberFormatException {
		String rep = props.getProperty(pKey);
		if (rep != null) {
			// Any present value other than "true" (ignoring case) gives false, even when
			// pDefaultValue is true.
			return Boolean.parseBoolean(rep);
		}
		return pDefaultValue;
	}
	
	/**
	 * Indicate if the key pKey is defined : required or optional does not matter
	 * 
	 * @param pKey the key to search
	 * @return true if the key exists, false otherwise
	 */
	public boolean isDefined(String pKey) {
		// True even when the value is empty.
		return props.containsKey(pKey);
	}
}
