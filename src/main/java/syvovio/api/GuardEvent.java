package syvovio.api;

/**
 * Interface to create an event.
 */
public interface GuardEvent
{
   
}
