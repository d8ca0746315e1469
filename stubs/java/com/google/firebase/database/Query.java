// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database, not served here):
// a location of the in-memory tree, optionally ordered by a child, filtered and cut to the last n.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Query {

    final MemoryTree tree;
    final List<String> path;
    final String orderByChild;
    final boolean hasEqualTo;
    final Object equalTo;
    final int limitToLast;

    Query(MemoryTree tree, List<String> path, String orderByChild, boolean hasEqualTo, Object equalTo, int limitToLast) {
        this.tree = tree;
        this.path = Collections.unmodifiableList(path);
        this.orderByChild = orderByChild;
        this.hasEqualTo = hasEqualTo;
        this.equalTo = equalTo;
        this.limitToLast = limitToLast;
    }

    boolean hasSpec() {
        return orderByChild != null || hasEqualTo || limitToLast > 0;
    }

    /** Children in the order of the value at childPath in each of them (ties by key). */
    public Query orderByChild(String childPath) {
        if (childPath == null || childPath.isEmpty()) {
            throw new IllegalArgumentException("Can't use an empty path for orderByChild");
        }
        return new Query(tree, path, childPath, hasEqualTo, equalTo, limitToLast);
    }

    /** Only the children whose ordering value equals value. */
    public Query equalTo(String value) {
        if (orderByChild == null) {
            throw new IllegalArgumentException("equalTo needs orderByChild first in this stand-in");
        }
        return new Query(tree, path, orderByChild, true, value, limitToLast);
    }

    /** Only the last limit children, in the query's order. */
    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer");
        return new Query(tree, path, orderByChild, hasEqualTo, equalTo, limit);
    }

    /**
     * Calls listener on the main thread with the current value, then again each time the value
     * this query watches changes, until removeEventListener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.add(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.remove(listener);
    }

    /** The reference to this query's location, without ordering or filters. */
    public DatabaseReference getRef() {
        return new DatabaseReference(tree, path);
    }

    static List<String> split(String childPath) {
        List<String> out = new ArrayList<String>();
        for (String s : childPath.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }
}
