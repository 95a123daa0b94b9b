/*
 * Sends a log event with its context, and reports to the callback whether it was scheduled.
 */
package transport;

import app.transport.EventContext;
import app.transport.LogEvent;

import callbacks.TransportCallback;

/**
 * Sends an event and tells the callback whether it was scheduled.
 */
public interface EventSender {
    void send(LogEvent logEvent, EventContext context, TransportCallback callback);
}
