/*
 * Immutable value that carries only the transport name, fixed at construction.
 */
package app.transport;

/**
 * An event to send, named after the transport whose backend sends it. The entry store groups
 * stored fragments under it.
 */
public final class LogEvent {
    private final String transportName;

    public LogEvent(String transportName) {
        this.transportName = transportName;
    }

    public String getTransportName() {
        return transportName;
    }
}
