/*
 * Accepts log events for sending and hands them off in two stages: send queues scheduleEvent on
 * the executor, which looks up a backend by the event's transport name, lets it decorate the
 * context, and queues a work item that stores the event and then calls the uploader. The callback
 * reports only the scheduling outcome: null once the work is queued, or an exception when no
 * backend is registered or scheduling throws. It does not wait for storage or upload.
 */
package transport;

import app.transport.EventContext;
import app.transport.LogEvent;
import app.transport.TransportImpl;

import backends.BackendRegistry;
import backends.TransportBackend;

import scheduling.Uploader;

import io.storage.EntryStore;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import work.WorkScheduler;

import callbacks.TransportCallback;

public class TransportScheduler implements EventSender {
    /**
     * The logger is named after TransportImpl, so these warnings appear under that class name.
     */
    private static final Logger LOGGER = Logger.getLogger(TransportImpl.class.getName());

    private final Executor executor;
    private final BackendRegistry backendRegistry;
    private final Uploader uploader;
    private final EntryStore eventStore;
    private final WorkScheduler workScheduler;

    public TransportScheduler(Executor executor, BackendRegistry backendRegistry, Uploader uploader, EntryStore eventStore, WorkScheduler workScheduler) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }

    /**
     * Runs inside the scheduled work item; the event is written to the store before upload is
     * called with a second argument of 1. The null it returns becomes the lambda's result.
     */
    private Object storeAndUpload(LogEvent logEvent, EventContext context) {
        eventStore.putFragment(logEvent, context);
        uploader.upload(logEvent, 1);
        return null;
    }

    private void scheduleEvent(LogEvent event, TransportCallback callback, EventContext ctxt) {
        try {
            TransportBackend backend = backendRegistry.getBackend(event.getTransportName());
            // For an unregistered transport name, the IllegalArgumentException goes to the
            // callback instead of being thrown, and nothing is stored.
            if (backend == null) {
                final String error = String.format("Transport backend '%s' is not registered", event.getTransportName());
                LOGGER.warning(error);
                callback.onResult(new IllegalArgumentException(error));
                return;
            }

            // Decoration runs on the executor thread before the work is queued, and the work item
            // captures the decorated context, not the original.
            EventContext eventCtxt = backend.decorate(ctxt);
            workScheduler.schedule(() -> {
                return this.storeAndUpload(event, eventCtxt);
            });
            // Success is reported as soon as the work is queued, before the store write or the
            // upload.
            callback.onResult(null);
        } catch (Exception ex) {
            LOGGER.warning("Error scheduling event " + ex.getMessage());
            callback.onResult(ex);
        }
    }

    @Override
    public void send(LogEvent logEvent, EventContext context, TransportCallback callback) {
        // send returns immediately, and even the backend lookup happens on the executor.
        executor.execute(() -> {
            scheduleEvent(logEvent, callback, context);
        });
    }
}
