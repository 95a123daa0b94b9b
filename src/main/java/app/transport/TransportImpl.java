/*
 * Has no state, and its private constructor prevents instances.
 */
package app.transport;

/**
 * The transport runtime; TransportScheduler logs under its name.
 */
public final class TransportImpl {
    private TransportImpl() {}
}
