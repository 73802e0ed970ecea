/*
 * Checked exception with constructors for no argument, a message, a cause, or both; each passes
 * its arguments straight to Exception.
 */
package syvovio.exception;

public class PlacementException extends Exception
{
	private static final long serialVersionUID = 6168338989570440286L;

	public PlacementException()
	{
		super();
	}
	public PlacementException(String pMessage)
	{
		super(pMessage);
	}

	public PlacementException(Throwable pCause)
	{
		super(pCause);
	}

	public PlacementException(String pMessage, Throwable pCause)
	{
		super(pMessage, pCause);
	}

	
}
