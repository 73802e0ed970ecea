package syvovio.language.console;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

/**
 * Static store shared by every console and operation. TextConsole.clear does not reset it, so
 * values last for the life of the JVM.
 */
public class Variables
{
    /**
     * Logger.
     */
    private static final Logger logger = Logger
            .getLogger(Variables.class.getSimpleName());

    /**
     * <id, value> of the variables.
     */
    private static Map<String, ResNodeSet> var = new HashMap<String, ResNodeSet>();

    /**
     * Assign a value to a variable.
     * 
     * @param pId
     *            the name of the variable
     * @param pValue
     *            the value of the variable
     */
    public static void setVar(final String pId, final ResNodeSet pValue)
    {
        logger.info("Variable '" + pId + "' equals to " + pValue);
        // Reassigning a name replaces its old value. A null value is stored and is later returned
        // as null.
        var.put(pId, pValue);
    }

    /**
     * Get a variable.
     * 
     * @param pId
     *            the name of the variable
     * @return the result associated to the variable
     * @throws ResultException
     *             if the variable does not exist
     */
    public static ResNodeSet getVar(final String pId) throws ResultException
    {
        // Unknown names fail here, but a name bound to null passes and returns null.
        if (!var.keySet().contains(pId))
        {
            throw new ResultException("No variable " + pId + ".");
        }
        return var.get(pId);
    }
}
