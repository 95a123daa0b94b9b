// Stand-in for the transport's upload service, which can't be reached from here.
package transport;

import android.content.Context;

import io.storage.EntryStore;

import modules.AppModule;

import scheduling.Clock;
import scheduling.Uploader;

/**
 * Provides the Uploader. No upload service is reachable from this module: this stand-in sends
 * nothing and leaves the events in the entry store.
 */
final class TransportBackendModule {
    private TransportBackendModule() {}

    static Uploader provideContextBackend(Context context, EntryStore eventStore, Clock clock, AppModule module) {
        return (event, attempt) -> { };
    }
}
