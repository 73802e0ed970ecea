/*
 * Checked exception thrown by grid elements when a type is unknown, when a name, ip or mac is
 * already taken, or when state is set directly.
 */
package syvovio.exception;

public class PropertyException extends Exception
{
	private static final long serialVersionUID = 7890198176016800397L;
	
	public PropertyException()
	{
		super();
	}
	public PropertyException(String pMessage)
	{
		super(pMessage);
	}

	public PropertyException(Throwable pCause)
	{
		super(pCause);
	}

	public PropertyException(String pMessage, Throwable pCause)
	{
		super(pMessage, pCause);
	}
}
