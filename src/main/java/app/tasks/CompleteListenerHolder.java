/*
 * Pairs a completion Listener with its own lock object and exposes both to package code through
 * static accessors. Unlike the success and failure holders, it has no executor.
 */
package app.tasks;

/**
 * A completion listener, called for every completed task whatever its outcome.
 */
final class CompleteListenerHolder {
    private final Object lock = new Object();
    private final Listener listener;

    CompleteListenerHolder(Listener listener) {
        this.listener = listener;
    }

    static Object lockOf(CompleteListenerHolder owner) {
        return owner.lock;
    }

    static Listener listenerOf(CompleteListenerHolder owner) {
        return owner.listener;
    }

    interface Listener {
        void onComplete(Task task);
    }
}
