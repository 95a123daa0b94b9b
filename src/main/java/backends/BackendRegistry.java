package backends;

import org.jetbrains.annotations.Nullable;

/**
 * Finds the backend registered for a transport name.
 */
public interface BackendRegistry {
    /**
     * Returns null when no backend is registered under the name.
     */
    @Nullable
    TransportBackend getBackend(String name);
}
