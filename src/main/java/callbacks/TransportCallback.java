/*
 * Single-method callback, so it can be supplied as a lambda.
 */
package callbacks;

import org.jetbrains.annotations.Nullable;

/**
 * Told whether an event was scheduled: null on success, else the error.
 */
public interface TransportCallback {
    void onResult(@Nullable Exception error);
}
