package app.core.util;

import i7.a_2;
import j7.g_2;
import j7.i_2;
import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    @Nullable
    private a_2<? extends T> initializer;
    @Nullable
    private volatile Object value;
    @NotNull
    private final Object lock;

    public SynchronizedLazyImpl(@NotNull a_2<? extends T> initializer, @Nullable Object lock) {
        super();
        i_2.e(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.UNINITIALIZED;
        this.lock = lock == null ? (Object) this : lock;
    }

    public SynchronizedLazyImpl(a_2 initializer, Object lock, int mask, g_2 marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return this.value != UninitializedValue.UNINITIALIZED;
    }

    @Override
    public T getValue() {
        Object current = this.value;
        UninitializedValue uninitialized = UninitializedValue.UNINITIALIZED;
        if(current != uninitialized) {
            return (T) current;
        } else {
            Object lock = this.lock;
            synchronized(lock) {
                Object result = this.value;
                if(result == uninitialized) {
                    a_2<? extends T> init = this.initializer;
                    i_2.b(init);
                    result = init.b();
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
        return this.isInitialized()?String.valueOf(this.getValue()):"Lazy value not initialized yet.";
    }
}
