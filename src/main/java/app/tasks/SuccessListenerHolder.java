/*
 * Wraps a success listener with its executor and a lock object, and filters completed tasks so
 * only successes reach the executor as a SuccessDispatcher.
 */
package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * An OnSuccessListener and its executor; it is called only for a successful task.
 */
final class SuccessListenerHolder<TResult> {
    private final Executor executor;
    private final Object lock = new Object();
    private final OnSuccessListener<? super TResult> listener;

    SuccessListenerHolder(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object lockOf(SuccessListenerHolder<?> owner) {
        return owner.lock;
    }

    static OnSuccessListener listenerOf(SuccessListenerHolder<?> owner) {
        return owner.listener;
    }

    /**
     * A failed task is dropped here without touching the executor; TaskCompletionSource calls this
     * only after the task is marked complete.
     */
    void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            executor.execute(new SuccessDispatcher(this, task));
        }
    }
}
