/*
 * Checked exception whose constructors pass an optional message and cause straight to Exception;
 * grid elements throw it for an invalid parent or lower element.
 */
package syvovio.exception;

public class ConfigurationException extends Exception
{
	private static final long serialVersionUID = 7890198176016800397L;
	
	public ConfigurationException()
	{
		super();
	}
	public ConfigurationException(String pMessage)
	{
		super(pMessage);
	}

	public ConfigurationException(Throwable pCause)
	{
		super(pCause);
	}

	public ConfigurationException(String pMessage, Throwable pCause)
	{
		super(pMessage, pCause);
	}
}
