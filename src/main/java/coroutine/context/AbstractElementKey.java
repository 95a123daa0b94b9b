/*
 * Key for a subtype element in a coroutine context. It keeps a cast function and the root key of
 * its chain, and flattening lets a key built on another AbstractElementKey point straight at that
 * key's root.
 */
package coroutine.context;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractElementKey<B extends Element, E extends B> implements Key<E> {

    public AbstractElementKey(@NotNull Key<B> baseKey, @NotNull Function1<? super Element, ? extends E> safeCast) {
        this.safeCast = (Function1) safeCast;
        // If A is built on plain key K and B on A, B's topmostKey is K, not A.
        this.topmostKey = baseKey instanceof AbstractElementKey ? ((AbstractElementKey) baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKey(@NotNull Key<?> key) {
        // This compares by reference against this key or the root key only.
        return key == this || this.topmostKey == key;
    }

    @Nullable
    public final E tryCast(@NotNull Element element) {
        // The result is whatever the cast function returns, null when the element is not of type
        // E.
        return this.safeCast.invoke(element);
    }

    @NotNull
    private final Function1<Element, E> safeCast;
    @NotNull
    private final Key<?> topmostKey;
}
