// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not
// served here): one database per process, held in memory (MemoryTree); nothing goes to a server.
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final MemoryTree tree = new MemoryTree();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(tree, new ArrayList<String>());
    }

    /** Nothing to switch: the tree lives in memory for the life of the process either way. */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
