package syvovio.language.operation.model;

import java.util.Stack;

import syvovio.AllFactories;
import syvovio.api.Operation;
import syvovio.exception.ConfigurationException;
import syvovio.language.result.ResNodeSet;

/**
 * Operation that filters elements on the type given in parameter for the constructor.
 * 
 */
public class Axe implements Operation {
    /** Axe type on which to create the result set. */
    private String axe;

    /**
     * Constructor of the operation.
     * @param pAxe The axe type name to use.
     * @throws ConfigurationException If the axe type does not exist.
     */
    public Axe(final String pAxe) throws ConfigurationException {
        // Checking the type here reports an unknown type while the script is built, not when it
        // runs.
        if (AllFactories.getFactory().isExistingType(pAxe)) {
            axe = pAxe;
        } else {
            throw new ConfigurationException("Type '" + pAxe + "' does not exist.");
        }
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) {
        // pStack is not used: the result is every element of the type, whatever came before.
        ResNodeSet result = new ResNodeSet();
        result.addAllGenericElements(AllFactories.getFactory().getFromType(axe));
        return result;
    }

}
