/*
 * One-method contract, usable as a lambda, whose create returns an untyped Object.
 */
package app.provider;

/**
 * Creates an object on each call.
 */
public interface Provider {
    Object create();
}
