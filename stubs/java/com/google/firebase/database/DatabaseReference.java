// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database, not
// served here): a path in the in-memory tree that can be written, and new child keys from push().
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    /** Called on the main thread once a write is in the tree. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandom = new int[12];

    DatabaseReference(MemoryTree tree, List<String> path) {
        super(tree, path, null, false, null, 0);
    }

    /** The location at pathString below this one ("a" or "a/b/c"). */
    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> p = new ArrayList<String>(path);
        p.addAll(split(pathString));
        return new DatabaseReference(tree, p);
    }

    /**
     * A child with a new unique key. Keys are 20 characters, start with the time in milliseconds
     * and sort in the order they were made (also within one millisecond).
     */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /** Replaces the value here (and everything under it); null removes it. */
    public void setValue(Object value) {
        tree.write(path, value);
    }

    public void setValue(Object value, final CompletionListener listener) {
        tree.write(path, value);
        if (listener != null) {
            final DatabaseReference self = this;
            tree.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, self);
                }
            });
        }
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /** The last part of the path; null at the root. */
    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] time = new char[8];
        for (int i = 7; i >= 0; i--) {
            time[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        StringBuilder key = new StringBuilder(20).append(time);
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandom[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i] = 0;
                i--;
            }
            if (i >= 0) lastRandom[i]++;
        }
        for (int i = 0; i < 12; i++) key.append(PUSH_CHARS.charAt(lastRandom[i]));
        return key.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String s : path) sb.append('/').append(s);
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
