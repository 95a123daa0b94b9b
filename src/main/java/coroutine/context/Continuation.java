/*
 * Callback for a suspended computation: gives its coroutine context and takes the result, untyped,
 * through resumeWith.
 */
package coroutine.context;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public interface Continuation<T> {

    @NotNull
    CoroutineContext getContext();

    void resumeWith(@NotNull Object result);
}
