/*
 * Checked exception with the four standard Exception constructors: no argument, a message, a
 * cause, or both. Each one forwards its arguments to the superclass unchanged.
 */
package syvovio.exception;

public class ConfigurationParserException extends Exception {
	private static final long serialVersionUID = -5367924968424915828L;

	public ConfigurationParserException() {
		super();
	}

	public ConfigurationParserException(String pMessage) {
		super(pMessage);
	}

	public ConfigurationParserException(Throwable pCause) {
		super(pCause);
	}

	public ConfigurationParserException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}
}
