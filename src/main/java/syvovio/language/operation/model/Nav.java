package syvovio.language.operation.model;

import java.util.Stack;

import syvovio.api.Operation;
import syvovio.exception.ConfigurationException;
import syvovio.exception.ResultException;
import syvovio.language.result.ResNodeSet;

/**
 * Operators that follow from the type of the current elements to the type of the axe given in parameters.
 * 
 */
public class Nav implements Operation {
    /**
     * The name of the axe which is the destination type.
     */
    private String axe;

    /**
     * Constructor. Gives the destination type name to follow.
     * @param pNav Destination type.
     * @throws ConfigurationException Declared configuration error; the type is checked when executed.
     */
    public Nav(final String pNav) throws ConfigurationException {
        // Not checked here; Navigation checks the type when exec runs.
        axe = pNav;
    }

    @Override
    public ResNodeSet exec(final Stack<Operation> pStack) throws ResultException {
        ResNodeSet result = new ResNodeSet();
        Operation op = pStack.pop();
        Navigation nav;
        // An empty source or an unknown type comes back as ConfigurationException and is rethrown
        // as ResultException, keeping only the message, to fit the exec signature.
        try {
            nav = new Navigation(op.exec(pStack), axe);
        } catch (ConfigurationException e) {
            throw new ResultException(e.getMessage());
        }
        result.addAllGenericElements(nav.follow());
        return result;
    }

}
