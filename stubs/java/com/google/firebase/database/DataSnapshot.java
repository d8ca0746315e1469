// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served
// here): a copy of one location of the in-memory tree as it was when a listener was called.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** The direct children, in key order (or, for a query, in the query's order). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<DataSnapshot>();
        if (node instanceof Map) {
            Map<String, Object> map = MemoryTree.cast(node);
            for (Map.Entry<String, Object> e : map.entrySet()) {
                out.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
            }
        }
        return out;
    }

    /** The snapshot of the location at path below this one; its value is null if there is none. */
    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), MemoryTree.nodeAt(node, Query.split(path)));
    }

    /** String, Long, Double, Boolean, Map&lt;String, Object&gt;, List&lt;Object&gt; or null. */
    public Object getValue() {
        return MemoryTree.toJava(node);
    }

    /** The value as an object of valueType, filled field by field; null if there is no value. */
    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : MemoryTree.toObject(node, valueType);
    }

    public String getKey() {
        return ref.key();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
