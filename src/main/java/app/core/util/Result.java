package app.core.util;

import j7.g_2;
import j7.i_2;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Result<T> implements Serializable {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Failure implements Serializable {
        @NotNull
        public final Throwable exception;

        public Failure(@NotNull Throwable exception) {
            i_2.e(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return other instanceof Failure && i_2.a(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    public static final boolean isSuccess(Object value) {
        return !(value instanceof Failure);
    }

    public static final boolean isFailure(Object value) {
        return value instanceof Failure;
    }

    @NotNull
    public static <T> Object box(@Nullable Object value) {
        return value;
    }

    @Nullable
    public static final Throwable exceptionOrNull(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
