package app.core.util;

import i7.a_2;
import j7.i_2;
import org.jetbrains.annotations.NotNull;

class LazyKt {
    @NotNull
    public static <T> Lazy<T> lazy(@NotNull a_2<? extends T> initializer) {
        i_2.e(initializer, "initializer");
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }
}
