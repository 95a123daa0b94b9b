// Stand-in for Firebase Realtime Database's ValueEventListener, written for this project (not the
// real SDK). Calls come on the main looper.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
