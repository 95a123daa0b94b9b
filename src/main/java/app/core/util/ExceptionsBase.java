package app.core.util;

import d7.b_2;
import j7.i_2;
import org.jetbrains.annotations.NotNull;

class ExceptionsBase {
    public static void addSuppressed(@NotNull Throwable throwable, @NotNull Throwable exception) {
        i_2.e(throwable, "<this>");
        i_2.e(exception, "exception");
        if (throwable != exception) {
            b_2.a.a(throwable, exception);
        }
    }
}
