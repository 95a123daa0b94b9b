/*
 * Base class for a coroutine context element. It stores a key fixed at construction and delegates
 * fold, get, minusKey and plus to Kotlin's Element.DefaultImpls. A subclass only has to pass its
 * key to the constructor. The default get and minusKey compare the requested key with getKey(), so
 * this stored key decides whether lookups and removals match this element.
 */
package coroutine.context;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContextElement implements Element {

    public AbstractContextElement(@NotNull Key<?> key) {
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, @NotNull Function2<? super R, ? super Element, ? extends R> operation) {
        // The default fold applies the operation once, to the initial value and this single
        // element.
        return Element.DefaultImpls.fold(this, initial, operation);
    }

    @Nullable
    @Override
    public <E extends Element> E get(@NotNull Key<E> key) {
        return Element.DefaultImpls.get(this, key);
    }

    @NotNull
    @Override
    public Key<?> getKey() {
        return this.key;
    }

    @NotNull
    @Override
    public CoroutineContext minusKey(@NotNull Key<?> key) {
        return Element.DefaultImpls.minusKey(this, key);
    }

    @NotNull
    public CoroutineContext plus(@NotNull CoroutineContext context) {
        return Element.DefaultImpls.plus(this, context);
    }

    @NotNull
    private final Key<?> key;
}
