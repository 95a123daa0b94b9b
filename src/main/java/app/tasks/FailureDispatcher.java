package app.tasks;

final class FailureDispatcher implements Runnable {
    final FailureTask owner;
    final Task task;

    FailureDispatcher(FailureTask failureTask, Task task) {
        this.owner = failureTask;
        this.task = task;
    }

    @Override 
    public final void run() {
        // Checked and invoked under the owner's lock. Only the task's exception is passed on, not
        // the task.
        synchronized (FailureTask.lockOf(this.owner)) {
            if (FailureTask.listenerOf(this.owner) != null) {
                FailureTask.listenerOf(this.owner).onFailure(this.task.getException());
            }
        }
    }
}
