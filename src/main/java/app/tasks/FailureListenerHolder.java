/*
 * Wraps a failure listener with its executor and a lock object, and filters completed tasks so
 * only failures reach the executor.
 */
package app.tasks;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

/**
 * An OnFailureListener and its executor; it is called only for a failed task.
 */
final class FailureListenerHolder {
    private final Executor executor;
    private final Object lock = new Object();
    private final OnFailureListener listener;

    FailureListenerHolder(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static Object lockOf(FailureListenerHolder owner) {
        return owner.lock;
    }

    static OnFailureListener listenerOf(FailureListenerHolder owner) {
        return owner.listener;
    }

    /**
     * Call this only once the task is complete: TaskCompletionSource reports an unfinished task as
     * not successful, which this method would treat as a failure.
     */
    void onComplete(Task<?> task) {
        if (!task.isSuccessful()) {
            executor.execute(new FailureDispatcher(this, task));
        }
    }
}
