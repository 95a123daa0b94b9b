/*
 * Runnable that passes a task's result to its owning holder's success listener, reading and
 * calling that listener under the holder's lock and skipping the call when it is null.
 */
package app.tasks;

final class SuccessDispatcher implements Runnable {
    final SuccessListenerHolder owner;
    final Task task;

    SuccessDispatcher(SuccessListenerHolder successListener, Task task) {
        this.owner = successListener;
        this.task = task;
    }

    @Override 
    public final void run() {
        synchronized (SuccessListenerHolder.lockOf(this.owner)) {
            if (SuccessListenerHolder.listenerOf(this.owner) != null) {
                SuccessListenerHolder.listenerOf(this.owner).onSuccess(this.task.getResult());
            }
        }
    }
}
