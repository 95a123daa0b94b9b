/*
 * Singleton coroutine context with no elements. fold returns the initial value untouched, get
 * always gives null, minusKey returns itself and plus returns the other context, so it acts as the
 * identity when contexts are combined. Every method first checks its argument with Intrinsics and
 * throws on null, even when the argument is otherwise ignored. The private constructor keeps
 * INSTANCE the only instance created here.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {

    private EmptyCoroutineContext() {
    }

    @Override
    public <R> R fold(R initial, @NotNull Function2<? super R, ? super Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        // The operation is never invoked because there are no elements to visit.
        return initial;
    }

    @Nullable
    @Override
    public <E extends Element> E get(@NotNull Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return null;
    }

    @NotNull
    @Override
    public CoroutineContext minusKey(@NotNull Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this;
    }

    @NotNull
    @Override
    public CoroutineContext plus(@NotNull CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Adding any context to this one yields that same context, so EMPTY + ctx is ctx itself.
        return context;
    }

    @Override
    public int hashCode() {
        // A constant hash fits because there is only the one instance.
        return 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }

    /**
     * Deserialization hands back the single instance, so identity comparisons still hold.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    @NotNull
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();
}
