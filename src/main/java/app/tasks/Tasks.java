/*
 * Static helpers for tasks. forResult and forException return a TaskCompletionSource already
 * completed with the given value or exception, and await blocks until a task finishes, then
 * returns its result or throws ExecutionException wrapping its exception.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;

public final class Tasks {
    public static Task forException(Exception exc) {
        TaskCompletionSource tCS = new TaskCompletionSource();
        tCS.setException(exc);
        return tCS;
    }

    public static Task forResult(Object obj) {
        TaskCompletionSource tCS = new TaskCompletionSource();
        tCS.setResult(obj);
        return tCS;
    }

    private static Object getResult(Task task) throws ExecutionException {
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }

    public static <ResultT> ResultT await(Task<ResultT> task) throws InterruptedException, ExecutionException {
        Preconditions.checkNotNull(task, "Task must not be null");
        if (task.isComplete()) {
            return (ResultT) getResult(task);
        }
        // For a pending task, one WaiterLatch is registered as both the success and the failure
        // listener on TaskExecutors.executor, and the caller blocks in waiterLatch.await().
        WaiterLatch waiterLatch = new WaiterLatch();
        attachWaiter(task, waiterLatch);
        waiterLatch.await();
        return (ResultT) getResult(task);
    }

    private static void attachWaiter(Task task, Waiter waiter) {
        Executor executor = TaskExecutors.executor;
        task.addOnSuccessListener(executor, waiter);
        task.addOnFailureListener(executor, waiter);
    }
}
