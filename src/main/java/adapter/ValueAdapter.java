/*
 * Converts values of type T to and from JSON through the subclass's write and read methods. It
 * builds on those two to produce an in-memory JSON tree, or a wrapper that handles null on both
 * sides.
 */
package adapter;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Writes and reads a Java object.
 */
public abstract class ValueAdapter<T> {
    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader reader) throws IOException;

    /**
     * Writes the value into a JsonTreeWriter rather than a stream, so the result is a JsonElement.
     * An IOException from write is rethrown as the unchecked JsonIOException.
     */
    public final JsonElement toJsonTree(T value) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            this.write(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * The returned adapter writes JSON null for a null value. On reading, it consumes a NULL token
     * and returns null. Every other case goes to this adapter.
     */
    public final ValueAdapter<T> nullSafe() {
        return new ValueAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    ValueAdapter.this.write(out, value);
                }

            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                } else {
                    return ValueAdapter.this.read(reader);
                }
            }
        };
    }
}
