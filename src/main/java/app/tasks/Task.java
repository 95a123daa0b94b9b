/*
 * Abstract contract for a deferred result. Callers poll it with isComplete and isSuccessful, read
 * getResult or getException, or register success and failure listeners, each of which runs on its
 * own executor.
 */
package app.tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.Executor;

/**
 * A result that arrives later: a value on success, an exception on failure.
 */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * Has meaning only after success; TaskCompletionSource returns null before completion and
     * after a failure.
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    /**
     * The listener runs on the executor once the task has succeeded.
     */
    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    /**
     * The listener runs on the executor once the task has failed.
     */
    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);
}
