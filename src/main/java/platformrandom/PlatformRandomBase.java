package platformrandom;

import app.source.ListItemSource;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * A random source backed by a java.util.Random that the platform supplies.
 */
public abstract class PlatformRandomBase extends ListItemSource {
    @NotNull
    public abstract Random getRandom();
}
