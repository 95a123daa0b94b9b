/*
 * Runnable that passes a finished task to its owning holder's complete listener, reading and
 * calling that listener under the holder's lock and skipping the call when it is null.
 */
package app.tasks;

final class CompleteDispatcher implements Runnable {
    final CompleteListenerHolder owner;
    final Task task;

    CompleteDispatcher(CompleteListenerHolder completeListener, Task task) {
        this.owner = completeListener;
        this.task = task;
    }

    @Override 
    public final void run() {
        synchronized (CompleteListenerHolder.lockOf(this.owner)) {
            if (CompleteListenerHolder.listenerOf(this.owner) != null) {
                CompleteListenerHolder.listenerOf(this.owner).onComplete(this.task);
            }
        }
    }
}
