// Stand-in for Firebase Realtime Database's read error: the Firebase Database library can't be
// had here. Carries why a read of the local replacement failed.
package com.google.firebase.database;

/**
 * No getCode or toException here, unlike Firebase's.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
