package app.core.util;

import j7.i_2;
import org.jetbrains.annotations.NotNull;

public final class ResultKt {
    @NotNull
    public static final Object createFailure(@NotNull Throwable exception) {
        i_2.e(exception, "exception");
        return new Result.Failure(exception);
    }
}
