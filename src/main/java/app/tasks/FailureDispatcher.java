/*
 * Runnable that passes a task's exception to its owning holder's failure listener, reading and
 * calling that listener under the holder's lock and skipping the call when it is null.
 */
package app.tasks;

final class FailureDispatcher implements Runnable {
    final FailureListenerHolder owner;
    final Task task;

    FailureDispatcher(FailureListenerHolder failureListener, Task task) {
        this.owner = failureListener;
        this.task = task;
    }

    @Override 
    public final void run() {
        synchronized (FailureListenerHolder.lockOf(this.owner)) {
            if (FailureListenerHolder.listenerOf(this.owner) != null) {
                FailureListenerHolder.listenerOf(this.owner).onFailure(this.task.getException());
            }
        }
    }
}
