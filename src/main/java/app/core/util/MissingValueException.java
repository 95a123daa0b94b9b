/*
 * Unchecked exception signalling an absent value. Callers need not declare it, and its message may
 * be null.
 */
package app.core.util;

import org.jetbrains.annotations.Nullable;

public final class MissingValueException extends RuntimeException {
    public MissingValueException() {
    }

    public MissingValueException(@Nullable String message) {
        super(message);
    }
}
