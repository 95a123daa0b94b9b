// Stand-in for Firebase Realtime Database's Query, written for this project (not the real SDK):
// value listeners on one path of the in-memory tree held by FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.TaskExecutors;

public class Query {
    final FirebaseDatabase database;
    final String[] path;

    Query(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /** Reports the value at this path once, on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        TaskExecutors.MAIN_THREAD.execute(() -> listener.onDataChange(snapshot()));
    }

    /** Reports the value now and again each time a later write changes it, until reset. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        return listener;
    }

    /** Stops a listener that addValueEventListener registered. */
    public void removeEventListener(ValueEventListener listener) {
        database.unwatch(listener);
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(path.length == 0 ? null : path[path.length - 1], database.read(path));
    }
}
