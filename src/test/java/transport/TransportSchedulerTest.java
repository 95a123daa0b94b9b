/*
 * Tests TransportScheduler with every collaborator replaced by a lambda or proxy that records into
 * calls, so each test can assert the exact order of store writes and uploads.
 */
package transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.transport.EventContext;
import app.transport.LogEvent;

import io.storage.EntryStore;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;

public class TransportSchedulerTest {
    private final List<Object> calls = new ArrayList<>();
    /**
     * Starts non-null so assertNull proves the callback ran with a null error.
     */
    private final Exception[] result = {new Exception("no result yet")};
    private final EventContext decorated = new EventContext();
    private final EntryStore store = (EntryStore) Proxy.newProxyInstance(EntryStore.class.getClassLoader(),
            new Class<?>[]{EntryStore.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                calls.addAll(Arrays.asList(args));
                return null;
            });
    /**
     * Work runs inline on the calling thread and the guard calls its supplier directly, so send
     * finishes before it returns. Only the backend named "cct" resolves; its decorator ignores the
     * incoming context and returns decorated. The uploader logs the backend name and attempt
     * number.
     */
    private final TransportScheduler scheduler = TransportSchedulerFactory.newInstance(Runnable::run,
            name -> name.equals("cct") ? context -> decorated : null,
            (event, attempt) -> calls.add("upload " + event.getTransportName() + " " + attempt),
            store, Supplier::get);

    @Test
    public void storesTheDecoratedEventThenUploads() {
        LogEvent event = new LogEvent("cct");
        scheduler.send(event, new EventContext(), error -> result[0] = error);
        assertNull(result[0]);
        // putFragment receives the decorated context rather than the one passed to send, and the
        // first upload is attempt 1.
        assertEquals(Arrays.asList("putFragment", event, decorated, "upload cct 1"), calls);
    }

    @Test
    public void unknownBackendIsReportedAndNothingIsStored() {
        scheduler.send(new LogEvent("nobody"), new EventContext(), error -> result[0] = error);
        assertTrue(result[0] instanceof IllegalArgumentException);
        assertEquals("Transport backend 'nobody' is not registered", result[0].getMessage());
        // An unknown backend fails before the store is touched.
        assertTrue(calls.isEmpty());
    }
}
