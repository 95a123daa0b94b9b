package work;

import java.util.function.Supplier;

/**
 * Runs a piece of work and returns its result.
 */
public interface WorkScheduler {
    <T> T schedule(Supplier<T> work);
}
