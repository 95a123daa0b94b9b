package app.source;

/**
 * A source of random values; PlatformRandomBase is the one kind there is.
 */
public abstract class RandomSource {
}
