// Stand-in for the Firebase Realtime Database: the Firebase Database library and its service
// can't be had here. Nodes are read over HTTP from a local replacement: GET URL + path + ".json",
// where URL is the setting below (system property "firebase.database.url", default
// "http://127.0.0.1:8080/firebase/"). The reply is the node as JSON ("null" for a missing node).
package com.google.firebase.database;

public class FirebaseDatabase {

    /** Where nodes are read from; ends with "/". Settable by tests. */
    public static String URL = System.getProperty("firebase.database.url", "http://127.0.0.1:8080/firebase/");

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * No path check here; Firebase's getReference throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
