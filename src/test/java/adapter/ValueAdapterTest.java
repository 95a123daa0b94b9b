/*
 * Checks two behaviours of ValueAdapter through a small Integer adapter. toJsonTree builds a tree
 * from write and turns its IOException into JsonIOException. nullSafe maps Java null to JsonNull
 * and JSON null back to null, and passes other values to the wrapped adapter.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class ValueAdapterTest {
    private final ValueAdapter<Integer> numbers = new ValueAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // The unboxing here would throw on null, so the nullSafe test reaches this write only
            // with non-null values; -1 gives the IOException the first test expects.
            if (value < 0) {
                throw new IOException("negative");
            }
            out.value(value);
        }

        @Override
        public Integer read(JsonReader reader) throws IOException {
            return reader.nextInt();
        }
    };

    private static JsonReader json(String text) {
        JsonReader reader = new JsonReader(new StringReader(text));
        // Lenient parsing is set for the bare snippets null and 5 read below.
        reader.setLenient(true);
        return reader;
    }

    @Test
    public void toJsonTreeWritesTheValueOrWrapsTheFailure() {
        assertEquals(new JsonPrimitive(7), numbers.toJsonTree(7));
        assertThrows(JsonIOException.class, () -> numbers.toJsonTree(-1));
    }

    @Test
    public void nullSafeHandlesNullBothWays() throws IOException {
        ValueAdapter<Integer> safe = numbers.nullSafe();
        assertEquals(JsonNull.INSTANCE, safe.toJsonTree(null));
        assertEquals(new JsonPrimitive(3), safe.toJsonTree(3));
        assertNull(safe.read(json("null")));
        assertEquals(Integer.valueOf(5), safe.read(json("5")));
    }
}
