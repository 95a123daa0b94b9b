package app.transport;

/**
 * What is stored and uploaded for an event; a backend may decorate it before it is stored.
 */
public class EventContext {
}
