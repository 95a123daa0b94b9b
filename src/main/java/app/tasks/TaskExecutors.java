/*
 * Holds a shared executor that runs each task inline on the calling thread, and the class has no
 * instances.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class TaskExecutors {
    /**
     * Runs each runnable at once on the thread that completes the task, so await never waits on
     * the main thread's queue.
     */
    static final Executor executor = Runnable::run;

    private TaskExecutors() {}
}
