/*
 * Computes a value once, on first request, and returns that same value afterwards across threads.
 * getValue uses double-checked locking on the volatile value field, with the UNINITIALIZED
 * sentinel meaning "not yet computed".
 */
package app.core.util;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    @Nullable
    private Function0<? extends T> initializer;
    @Nullable
    private volatile Object value;
    @NotNull
    private final Object lock;

    public SynchronizedLazyImpl(@NotNull Function0<? extends T> initializer, @Nullable Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.UNINITIALIZED;
        // When no lock is given, the instance itself serves as the monitor.
        this.lock = lock == null ? this : lock;
    }

    /**
     * Bit 2 of mask discards the given lock, so LazyKt's call ends up locking on this.
     */
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return this.value != UninitializedValue.UNINITIALIZED;
    }

    @Override
    public T getValue() {
        Object current = this.value;
        if(current != UninitializedValue.UNINITIALIZED) {
            return (T) current;
        } else {
            synchronized(this.lock) {
                // Checks again under the lock, because another thread may have finished the work
                // while this one waited. If invoke throws, value stays UNINITIALIZED and the
                // initializer is kept, so the next call retries. Clearing the initializer after
                // success drops whatever it references.
                Object result = this.value;
                if(result == UninitializedValue.UNINITIALIZED) {
                    Function0<? extends T> init = this.initializer;
                    Intrinsics.checkNotNull(init);
                    result = init.invoke();
                    this.value = result;
                    this.initializer = null;
                }

                return (T) result;
            }
        }
    }

    @Override
    @NotNull
    public String toString() {
        // Does not force computation. A null result still counts as initialized, because it
        // differs from the sentinel.
        return this.isInitialized()?String.valueOf(this.getValue()):"Lazy value not initialized yet.";
    }
}
