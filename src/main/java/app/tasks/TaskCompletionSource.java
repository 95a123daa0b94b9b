/*
 * Holds the completion state under one lock and keeps listener callbacks that arrive early in a
 * waiting list. setResult or setException records the outcome and marks the task complete, then
 * drains and runs that list. Listeners added later see the task complete and run on the adding
 * thread. Each callback goes through a Success- or FailureListenerHolder, which decides whether it
 * applies and hands it to its executor.
 */
package app.tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The Task that Tasks hands out, completed once through setResult or setException. Listeners added
 * before completion wait for it; those added after run at once.
 */
public final class TaskCompletionSource<TResult> extends Task<TResult> {
    /**
     * Guards complete, result, exception and the waiting list; listener code never runs while this
     * lock is held.
     */
    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public void setResult(TResult result) {
        synchronized (lock) {
            this.result = result;
            // Complete is set inside the lock before the list is drained, so a listener added
            // afterwards runs directly instead of joining a list that is already empty.
            complete = true;
        }
        runWaiting();
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            this.exception = exception;
            complete = true;
        }
        runWaiting();
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // A null result still counts as success; only a stored exception marks failure.
            return complete && exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        SuccessListenerHolder<TResult> successListener = new SuccessListenerHolder<>(executor, listener);
        whenComplete(() -> successListener.onComplete(this));
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        FailureListenerHolder failureListener = new FailureListenerHolder(executor, listener);
        whenComplete(() -> failureListener.onComplete(this));
        return this;
    }

    private void whenComplete(Runnable runnable) {
        synchronized (lock) {
            if (!complete) {
                waiting.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    private void runWaiting() {
        List<Runnable> ready;
        synchronized (lock) {
            // The list is copied and cleared under the lock and run outside it, so callbacks can
            // call back into this task without deadlock, and each waiting callback runs exactly
            // once.
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable runnable : ready) {
            runnable.run();
        }
    }
}
