// Stand-in for Cloud Firestore's DocumentReference, written for this project (not the real SDK):
// one document of the in-memory FirebaseFirestore. Tasks complete on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Replaces the document with the fields of data, a Map. */
    public Task<Void> set(Object data) {
        Map<String, Object> fields = new HashMap<>();
        // Data that is not a Map throws ClassCastException here; the real SDK also accepts custom
        // objects.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
            fields.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        firestore.put(path, fields);
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> null);
    }

    /** Succeeds with a snapshot of the document, one that doesn't exist when it was never set. */
    public Task<DocumentSnapshot> get() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> new DocumentSnapshot(firestore.get(path)));
    }
}
