// Stand-in for Firebase Storage, written for this project (not the real SDK): one in-process,
// in-memory set of stored files, each with the download token of its last upload. Tests and runs
// put files in with getReference().child(..).putBytes(..), as the app does, and clear them with
// reset().
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** Drops every file: the next getInstance() starts empty. */
    public static synchronized void reset() {
        instance = null;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Each upload gets a new download token, a 36-character UUID. */
    synchronized void put(String path, byte[] bytes) {
        files.put(path, bytes);
        tokens.put(path, UUID.randomUUID().toString());
    }

    /** The download token of the file at path, null when there is none. */
    synchronized String token(String path) {
        return tokens.get(path);
    }

    synchronized boolean remove(String path) {
        tokens.remove(path);
        return files.remove(path) != null;
    }
}
