/*
 * Dagger factory for TransportScheduler: it holds five providers, and get resolves each of them
 * and passes the results to newInstance, which calls the constructor directly. create and
 * newInstance are static alternatives, the first for building the factory from providers and the
 * second for building a scheduler from already-resolved dependencies.
 */
package transport;

import backends.BackendRegistry;

import dagger.internal.Factory;

import scheduling.Uploader;

import io.storage.EntryStore;

import java.util.concurrent.Executor;

import work.WorkScheduler;

import javax.inject.Provider;

public final class TransportSchedulerFactory implements Factory<TransportScheduler> {
    /**
     * Providers are kept unresolved until get.
     */
    private final Provider<Executor> executor;
    private final Provider<BackendRegistry> backendRegistry;
    private final Provider<Uploader> uploader;
    private final Provider<EntryStore> eventStore;
    private final Provider<WorkScheduler> workScheduler;

    public TransportSchedulerFactory(
            Provider<Executor> executor,
            Provider<BackendRegistry> backendRegistry,
            Provider<Uploader> uploader,
            Provider<EntryStore> eventStore,
            Provider<WorkScheduler> workScheduler) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.uploader = uploader;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }

    /**
     * The parameter named registry is stored as the backendRegistry provider.
     */
    public static TransportSchedulerFactory create(Provider<Executor> executor, Provider<BackendRegistry> registry, Provider<Uploader> uploader, Provider<EntryStore> eventStore, Provider<WorkScheduler> workScheduler) {
        return new TransportSchedulerFactory(executor, registry, uploader, eventStore, workScheduler);
    }

    /**
     * Bypasses the providers entirely; the argument order must match the TransportScheduler
     * constructor.
     */
    public static TransportScheduler newInstance(Executor executor, BackendRegistry backendRegistry, Uploader uploader, EntryStore eventStore, WorkScheduler workScheduler) {
        return new TransportScheduler(executor, backendRegistry, uploader, eventStore, workScheduler);
    }

    @Override
    public TransportScheduler get() {
        // Each call queries all five providers in turn and returns a new TransportScheduler.
        return newInstance(executor.get(), backendRegistry.get(), uploader.get(), eventStore.get(), workScheduler.get());
    }
}
