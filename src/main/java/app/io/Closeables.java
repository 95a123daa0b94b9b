package app.io;

import java.io.Closeable;

import org.jetbrains.annotations.Nullable;

import app.core.util.ExceptionsKt;

public final class Closeables {
    /**
     * With no pending throwable, a failure from close propagates to the caller.
     */
    public static final void closeFinally(@Nullable Closeable closeable, @Nullable Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    // A pending throwable wins: a failure from close is attached to it as
                    // suppressed. Throwing cause is left to the caller.
                    closeable.close();
                } catch (Throwable closeFailure) {
                    ExceptionsKt.addSuppressed(cause, closeFailure);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
