/*
 * Checks Tasks.await for tasks that are already complete and for tasks that another thread
 * completes later, with both results and failures. A failure always surfaces as an
 * ExecutionException that carries the original exception as its cause.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class TasksTest {
    @Test
    public void completedTasksAreReadAtOnce() throws Exception {
        // A task from forResult is already complete, so await returns its value without waiting.
        assertEquals("done", Tasks.await(Tasks.forResult("done")));
        IOException error = new IOException("failed");
        Task failed = Tasks.forException(error);
        assertTrue(failed.isComplete());
        // await does not throw the stored error itself; it wraps that same instance in
        // ExecutionException.
        ExecutionException thrown = assertThrows(ExecutionException.class, () -> Tasks.await(failed));
        assertSame(error, thrown.getCause());
    }

    @Test
    public void awaitBlocksUntilAnotherThreadCompletes() throws Exception {
        TaskCompletionSource<String> pending = new TaskCompletionSource<>();
        // The result is set 50 ms later on another thread, so await must block until then and not
        // return early.
        completeLater(() -> pending.setResult("late"));
        assertEquals("late", Tasks.await(pending));

        TaskCompletionSource<String> failing = new TaskCompletionSource<>();
        IOException error = new IOException("late failure");
        completeLater(() -> failing.setException(error));
        ExecutionException thrown = assertThrows(ExecutionException.class, () -> Tasks.await(failing));
        assertSame(error, thrown.getCause());
    }

    /**
     * Starts one thread that sleeps 50 ms and then completes the task. If interrupted, it restores
     * the flag and still completes, so await always has something to end its wait.
     */
    private static void completeLater(Runnable completion) {
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            completion.run();
        }).start();
    }
}
