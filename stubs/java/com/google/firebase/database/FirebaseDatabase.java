// Stand-in for the Firebase Realtime Database client: the database is one JSON tree, read from the
// file that the system property "firebase.database" names.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
