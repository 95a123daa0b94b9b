/*
 * Represents an outcome as a plain Object. Any value is a success, and a Result.Failure that wraps
 * a Throwable marks a failure. The static helpers box, isSuccess, isFailure and exceptionOrNull
 * inspect such an Object, and ResultKt.createFailure builds the failure form.
 */
package app.core.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Result<T> implements Serializable {
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Two failures are equal when their exceptions are equal; hashCode and toString delegate to
     * the exception.
     */
    public static final class Failure implements Serializable {
        @NotNull
        public final Throwable exception;

        public Failure(@NotNull Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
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

    /**
     * Anything that is not a Failure counts as success, including null.
     */
    public static final boolean isSuccess(Object value) {
        return !(value instanceof Failure);
    }

    public static final boolean isFailure(Object value) {
        return value instanceof Failure;
    }

    /**
     * Returns its argument unchanged; no wrapper object is created.
     */
    @NotNull
    public static <T> Object box(@Nullable Object value) {
        return value;
    }

    @Nullable
    public static final Throwable exceptionOrNull(Object value) {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    /**
     * Holds no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
