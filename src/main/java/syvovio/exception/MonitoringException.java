/*
 * Each constructor forwards its optional message and cause straight to Exception. The no-argument
 * form leaves both null, and the cause-only form takes its message from the cause's toString.
 */
package syvovio.exception;

/**
 * Exception that can be raised by the Monitoring module.
 */
public class MonitoringException extends Exception
{
    private static final long serialVersionUID = 1213254L;

    public MonitoringException()
    {
        super();
    }

    public MonitoringException(String pMessage)
    {
        super(pMessage);
    }

    public MonitoringException(Throwable pCause)
    {
        super(pCause);
    }

    public MonitoringException(String pMessage, Throwable pCause)
    {
        super(pMessage, pCause);
    }
}
