/*
 * Builds the failure form that Result.isFailure detects and Result.exceptionOrNull unwraps. A null
 * exception is rejected first.
 */
package app.core.util;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ResultKt {
    @NotNull
    public static final Object createFailure(@NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }
}
