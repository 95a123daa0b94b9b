package app.tasks;

/**
 * A completion listener, called for every completed task whatever its outcome.
 */
final class CompletableTask {
    private final Object lock = new Object();
    private final Listener listener;

    CompletableTask(Listener listener) {
        this.listener = listener;
    }

    static Object lockOf(CompletableTask owner) {
        return owner.lock;
    }

    static Listener listenerOf(CompletableTask owner) {
        return owner.listener;
    }

    interface Listener {
        void onComplete(Task task);
    }
}
