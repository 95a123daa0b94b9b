// Stand-in for Firebase Realtime Database's DatabaseReference, written for this project (not the
// real SDK): a path in the in-memory tree held by FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path);
    }

    /** pathString may hold several keys split by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(Arrays.asList(path));
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath.toArray(new String[0]));
    }

    /**
     * Writes a String, Boolean, number or Map (nested values alike) at this path at once; null or
     * an empty Map removes it. The returned task succeeds on the main looper.
     */
    public Task<Void> setValue(Object value) {
        // Custom objects throw here; the real SDK serializes them through their getters.
        database.write(path, value);
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> null);
    }

    /** Same as setValue(null). */
    public Task<Void> removeValue() {
        return setValue(null);
    }
}
