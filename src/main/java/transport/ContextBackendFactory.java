/*
 * Dagger factory that supplies an Uploader: get pulls a Context, EntryStore, Clock and AppModule
 * from their providers and passes them to TransportBackendModule.provideContextBackend, rejecting
 * a null result.
 */
package transport;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import scheduling.Clock;
import scheduling.Uploader;

import io.storage.EntryStore;

import modules.AppModule;

import javax.inject.Provider;

public final class ContextBackendFactory implements Factory<Uploader> {
    /**
     * Providers are stored unresolved; nothing is fetched from them until get is called.
     */
    private final Provider<Context> context;
    private final Provider<EntryStore> eventStore;
    private final Provider<Clock> clock;
    private final Provider<AppModule> module;

    public ContextBackendFactory(Provider<Context> context, Provider<EntryStore> eventStore, Provider<Clock> clock, Provider<AppModule> module) {
        this.context = context;
        this.eventStore = eventStore;
        this.clock = clock;
        this.module = module;
    }

    /**
     * Static entry point equivalent to calling the constructor.
     */
    public static ContextBackendFactory create(Provider<Context> context, Provider<EntryStore> eventStore, Provider<Clock> clock, Provider<AppModule> module) {
        return new ContextBackendFactory(context, eventStore, clock, module);
    }

    public static Uploader provideBackend(Context context, EntryStore eventStore, Clock clock, AppModule module) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(TransportBackendModule.provideContextBackend(context, eventStore, clock, module), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Uploader get() {
        // All four providers are queried again on every call, in this order.
        return provideBackend(context.get(), eventStore.get(), clock.get(), module.get());
    }
}
