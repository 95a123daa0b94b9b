/*
 * Single-method contract: decorate receives an event context and returns the context to use.
 */
package backends;

import app.transport.EventContext;

/**
 * Sends events; before that it may add what it needs to each event's context.
 */
public interface TransportBackend {
    EventContext decorate(EventContext context);
}
