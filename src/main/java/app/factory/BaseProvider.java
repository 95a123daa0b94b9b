/*
 * Subclasses decide which RandomSource create returns, and the annotation promises a non-null
 * result.
 */
package app.factory;

import app.source.RandomSource;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the random source for the platform the app runs on.
 */
public abstract class BaseProvider {
    @NotNull
    public abstract RandomSource create();
}
