/*
 * Public entry point that forwards to the package-private ExceptionsBase, with the same null
 * checks and self-suppression skip.
 */
package app.core.util;

import org.jetbrains.annotations.NotNull;

public final class ExceptionsKt extends ExceptionsBase {
    public static void addSuppressed(@NotNull Throwable throwable, @NotNull Throwable exception) {
        ExceptionsBase.addSuppressed(throwable, exception);
    }
}
