/*
 * Hands out a ThreadLocalRandomSource wherever this provider is asked to create a RandomSource.
 */
package app.factory;

import app.source.RandomSource;

import org.jetbrains.annotations.NotNull;

import random.ThreadLocalRandomSource;

public class DefaultProvider extends BaseProvider {
    @NotNull
    @Override
    public RandomSource create() {
        // Each call builds a new instance, and nothing is cached.
        return new ThreadLocalRandomSource();
    }
}
