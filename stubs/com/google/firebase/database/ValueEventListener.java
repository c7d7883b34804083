// Stand-in for Firebase Realtime Database's value listener: the Firebase Database library can't
// be had here. Called by the DatabaseReference stand-in on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
