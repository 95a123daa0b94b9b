package app.tasks;

final class SuccessDispatcher implements Runnable {
    final SuccessTask owner;
    final Task task;

    SuccessDispatcher(SuccessTask successTask, Task task) {
        this.owner = successTask;
        this.task = task;
    }

    @Override 
    public final void run() {
        // Checked and invoked under the owner's lock. Only the task's result is passed on, not the
        // task.
        synchronized (SuccessTask.lockOf(this.owner)) {
            if (SuccessTask.listenerOf(this.owner) != null) {
                SuccessTask.listenerOf(this.owner).onSuccess(this.task.getResult());
            }
        }
    }
}
