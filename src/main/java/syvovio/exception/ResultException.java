/*
 * Checked exception built only from a message, a cause, or both. There is no no-argument
 * constructor, so each throw gives a reason or a cause.
 */
package syvovio.exception;

/**
 * Exception that can be raised by the Result.
 */
public class ResultException extends Exception
{
    private static final long serialVersionUID = 11346L;

    public ResultException(String pMessage)
    {
        super(pMessage);
    }

    public ResultException(Throwable pCause)
    {
        super(pCause);
    }

    public ResultException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }
}
