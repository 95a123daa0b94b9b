// Stand-in for Cloud Firestore, written for this project (not the real SDK): one in-process,
// in-memory set of documents, each a map of fields. Tests and runs put data in with
// collection(..).document(..).set(..), as the app does, and clear it with reset().
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    // Document path ("collection/document") to its fields.
    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Drops every document: the next getInstance() starts empty. */
    public static synchronized void reset() {
        instance = null;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void put(String path, Map<String, Object> fields) {
        // Values are kept as given, so an Integer reads back as Integer; Firestore returns whole
        // numbers as Long.
        documents.put(path, new HashMap<>(fields));
    }

    /** A copy of the document's fields, null when it doesn't exist. */
    synchronized Map<String, Object> get(String path) {
        Map<String, Object> fields = documents.get(path);
        return fields == null ? null : new HashMap<>(fields);
    }
}
