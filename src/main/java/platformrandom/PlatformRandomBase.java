/*
 * A random source whose values come from the java.util.Random that a subclass returns from
 * getRandom.
 */
package platformrandom;

import app.source.RandomSource;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * A random source backed by a java.util.Random that the platform supplies.
 */
public abstract class PlatformRandomBase extends RandomSource {
    @NotNull
    public abstract Random getRandom();
}
