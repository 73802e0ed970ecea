/*
 * Checked exception built from a message, a cause or both; it has no no-argument constructor, so
 * callers must supply one of them.
 */
package syvovio.exception;

public class ActionErrorException extends Exception
{
	private static final long serialVersionUID = 7890198176016800397L;
	
	public ActionErrorException(String pMessage)
	{
		super(pMessage);
	}

	public ActionErrorException(Throwable pCause)
	{
		super(pCause);
	}

	public ActionErrorException(String pMessage, Throwable pCause)
	{
		super(pMessage, pCause);
	}
}
