package app.tasks;

final class CompleteDispatcher implements Runnable {
    final CompletableTask owner;
    final Task task;

    CompleteDispatcher(CompletableTask completableTask, Task task) {
        this.owner = completableTask;
        this.task = task;
    }

    @Override 
    public final void run() {
        // The listener is checked and invoked under the owner's lock, so both happen as one step.
        // A null listener means nothing is called.
        synchronized (CompletableTask.lockOf(this.owner)) {
            if (CompletableTask.listenerOf(this.owner) != null) {
                CompletableTask.listenerOf(this.owner).onComplete(this.task);
            }
        }
    }
}
