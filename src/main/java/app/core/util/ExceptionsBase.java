/*
 * Attaches one throwable to another as suppressed, through Kotlin's platform implementations,
 * after checking that neither is null.
 */
package app.core.util;

import kotlin.internal.PlatformImplementationsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

class ExceptionsBase {
    public static void addSuppressed(@NotNull Throwable throwable, @NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Passing the same object twice is ignored, because Throwable.addSuppressed throws on
        // self-suppression.
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
