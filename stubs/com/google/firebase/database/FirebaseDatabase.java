// Stand-in for Firebase Realtime Database, written for this project (not the real SDK): one
// in-process, in-memory tree of values shared by every reference. Tests and runs put data in with
// getReference().child(..).setValue(..), as the app does, and clear it with reset().
package com.google.firebase.database;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // null, a leaf (String, Boolean, Long, Double) or a Map<String, Object> of children, never empty.
    private Object root;
    private final List<Watch> watches = new ArrayList<>();

    /** A persistent listener and the last value it was given. */
    private static class Watch {
        final Query query;
        final ValueEventListener listener;
        boolean told;
        Object last;

        Watch(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Drops every value and listener: the next getInstance() starts empty. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** A copy of the value at path, null when absent. */
    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    void write(String[] path, Object value) {
        Object stored = normalize(value);
        List<Watch> toTell;
        synchronized (this) {
            root = put(root, path, 0, stored);
            toTell = new ArrayList<>(watches);
        }
        for (Watch watch : toTell) {
            TaskExecutors.MAIN_THREAD.execute(() -> tell(watch));
        }
    }

    void watch(Query query, ValueEventListener listener) {
        Watch watch = new Watch(query, listener);
        synchronized (this) {
            watches.add(watch);
        }
        TaskExecutors.MAIN_THREAD.execute(() -> tell(watch));
    }

    synchronized void unwatch(ValueEventListener listener) {
        // Removes the listener from every path it watches, not only the calling Query's path as
        // the real database does.
        watches.removeIf(watch -> watch.listener == listener);
    }

    /** Gives a persistent listener the value at its path, first time or when it has changed. */
    private void tell(Watch watch) {
        synchronized (this) {
            if (!watches.contains(watch)) {
                return;
            }
        }
        DataSnapshot snapshot = watch.query.snapshot();
        Object value = snapshot.getValue();
        if (watch.told && Objects.equals(value, watch.last)) {
            return;
        }
        watch.told = true;
        watch.last = value;
        watch.listener.onDataChange(snapshot);
    }

    /** Returns node with value set at path[i..]; a node left with no children is dropped. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        Map<String, Object> children = node instanceof Map ? (Map<String, Object>) node : new HashMap<>();
        Object child = put(children.get(path[i]), path, i + 1, value);
        if (child == null) {
            children.remove(path[i]);
        } else {
            children.put(path[i], child);
        }
        return children.isEmpty() ? null : children;
    }

    /** Stores whole numbers as Long and fractions as Double, like the real database reports them. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> children = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    children.put(String.valueOf(entry.getKey()), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        // Lists and custom objects land here and throw; the real database stores a List as
        // children keyed by index and maps objects through their getters.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> children = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            children.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return children;
    }
}
