// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no registry
// serves here: the in-memory tree behind FirebaseDatabase, with its value conversion and listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The whole database as one tree held in memory. An inner node is a TreeMap from child key to
 * child node (keys ordered as the database orders them: integer keys first by value, then the rest
 * as strings); a leaf is a String, Long, Double or Boolean. Empty nodes do not exist: writing null
 * or an empty map removes the node, and parents left empty go too.
 * Objects are turned into nodes through Gson (by field name); getValue(Class) turns them back.
 * Listeners are called on the main thread, once when added and then whenever what they watch
 * changes.
 */
final class MemoryTree {

    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long ia = asIndex(a), ib = asIndex(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static final Gson GSON = new Gson();

    private Object root;
    private final List<Registration> registrations = new ArrayList<Registration>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** One added ValueEventListener and the last value it was given. */
    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        boolean delivered;
        Object last;
        volatile boolean active = true;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    static Long asIndex(String key) {
        if (key.isEmpty() || key.length() > 10) return null;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c < '0' || c > '9' || (i == 0 && c == '0' && key.length() > 1)) return null;
        }
        return Long.valueOf(key);
    }

    // ---- reading and writing ----

    synchronized Object read(List<String> path) {
        return copy(nodeAt(root, path));
    }

    void write(List<String> path, Object javaValue) {
        Object node = fromJava(javaValue);
        synchronized (this) {
            if (path.isEmpty()) {
                root = node;
            } else {
                root = setIn(root, path, 0, node);
            }
        }
        scheduleCheck();
    }

    private static Object setIn(Object node, List<String> path, int i, Object value) {
        TreeMap<String, Object> map;
        if (node instanceof TreeMap) {
            map = cast(node);
        } else {
            if (value == null) return node;
            map = new TreeMap<String, Object>(KEY_ORDER);
        }
        String key = path.get(i);
        Object child = (i == path.size() - 1) ? value : setIn(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    // ---- queries ----

    /** The node a query watches: the node at its path, its children sorted, filtered and cut. */
    synchronized Object evaluate(Query q) {
        Object node = nodeAt(root, q.path);
        if (!(node instanceof Map) || !q.hasSpec()) return copy(node);
        Map<String, Object> children = cast(node);
        List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(children.entrySet());
        if (q.orderByChild != null) {
            final List<String> childPath = Query.split(q.orderByChild);
            Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int c = compareValues(nodeAt(a.getValue(), childPath), nodeAt(b.getValue(), childPath));
                    return c != 0 ? c : KEY_ORDER.compare(a.getKey(), b.getKey());
                }
            });
            if (q.hasEqualTo) {
                List<Map.Entry<String, Object>> kept = new ArrayList<Map.Entry<String, Object>>();
                for (Map.Entry<String, Object> e : list) {
                    if (compareValues(nodeAt(e.getValue(), childPath), q.equalTo) == 0) kept.add(e);
                }
                list = kept;
            }
        }
        if (q.limitToLast > 0 && list.size() > q.limitToLast) {
            list = list.subList(list.size() - q.limitToLast, list.size());
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : list) result.put(e.getKey(), copy(e.getValue()));
        return result.isEmpty() ? null : result;
    }

    /** The database's order of values: null, false, true, numbers, strings, then objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return ra < rb ? -1 : 1;
        switch (ra) {
            case 1: return ((Boolean) a).compareTo((Boolean) b);
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((String) a).compareTo((String) b);
            default: return 0;
        }
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    // ---- listeners ----

    void add(Query query, ValueEventListener listener) {
        synchronized (this) {
            registrations.add(new Registration(query, listener));
        }
        scheduleCheck();
    }

    synchronized void remove(ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener) {
                r.active = false;
                registrations.remove(i);
            }
        }
    }

    void post(Runnable r) {
        main.post(r);
    }

    private void scheduleCheck() {
        main.post(new Runnable() {
            @Override
            public void run() {
                deliverChanges();
            }
        });
    }

    /** Gives each listener the value it watches if that differs from what it was last given. */
    private void deliverChanges() {
        List<Registration> regs;
        synchronized (this) {
            regs = new ArrayList<Registration>(registrations);
        }
        for (Registration r : regs) {
            if (!r.active) continue;
            Object now = evaluate(r.query);
            boolean changed;
            synchronized (this) {
                changed = !r.delivered || !sameValue(r.last, now);
                if (changed) {
                    r.delivered = true;
                    r.last = now;
                }
            }
            if (changed) {
                r.listener.onDataChange(new DataSnapshot(r.query.getRef(), now));
            }
        }
    }

    private static boolean sameValue(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Map && b instanceof Map) {
            // Compared in order, since a query's children come in query order.
            List<?> ea = new ArrayList<Object>(((Map<?, ?>) a).entrySet());
            List<?> eb = new ArrayList<Object>(((Map<?, ?>) b).entrySet());
            return ea.equals(eb);
        }
        return a.equals(b);
    }

    // ---- conversion ----

    /** Turns a value given to setValue into a node (null for nothing). */
    static Object fromJava(Object v) {
        if (v == null) return null;
        if (v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Character) return String.valueOf(v);
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<String, Object>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object child = fromJava(e.getValue());
                if (child != null) map.put(String.valueOf(e.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        if (v instanceof Collection) return fromJava(new ArrayList<Object>((Collection<?>) v).toArray());
        if (v.getClass().isArray()) {
            TreeMap<String, Object> map = new TreeMap<String, Object>(KEY_ORDER);
            for (int i = 0; i < Array.getLength(v); i++) {
                Object child = fromJava(Array.get(v, i));
                if (child != null) map.put(String.valueOf(i), child);
            }
            return map.isEmpty() ? null : map;
        }
        return fromJson(GSON.toJsonTree(v));
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal d = p.getAsBigDecimal();
            try {
                return d.longValueExact();
            } catch (ArithmeticException notWhole) {
                return d.doubleValue();
            }
        }
        TreeMap<String, Object> map = new TreeMap<String, Object>(KEY_ORDER);
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                Object child = fromJson(a.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                Object child = fromJson(c.getValue());
                if (child != null) map.put(c.getKey(), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** A node as plain Java, as DataSnapshot.getValue() hands it out: Map, List or a leaf. */
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = cast(node);
        int size = arraySize(map);
        if (size >= 0) {
            List<Object> list = new ArrayList<Object>(size);
            for (int i = 0; i < size; i++) list.add(toJava(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new HashMap<String, Object>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toJava(e.getValue()));
        return out;
    }

    /** A node as JSON, for Gson to build an object of a given class from. */
    static JsonElement toJson(Object node) {
        if (node == null) return JsonNull.INSTANCE;
        if (node instanceof String) return new JsonPrimitive((String) node);
        if (node instanceof Boolean) return new JsonPrimitive((Boolean) node);
        if (node instanceof Number) return new JsonPrimitive((Number) node);
        Map<String, Object> map = cast(node);
        int size = arraySize(map);
        if (size >= 0) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < size; i++) a.add(toJson(map.get(String.valueOf(i))));
            return a;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Object> e : map.entrySet()) o.add(e.getKey(), toJson(e.getValue()));
        return o;
    }

    static <T> T toObject(Object node, Class<T> type) {
        return GSON.fromJson(toJson(node), type);
    }

    /** n when the keys are indexes filling more than half of 0..n-1 (stored as an array), else -1. */
    private static int arraySize(Map<String, Object> map) {
        long max = -1;
        for (String key : map.keySet()) {
            Long i = asIndex(key);
            if (i == null) return -1;
            max = Math.max(max, i);
        }
        return (max >= 0 && max < 2L * map.size()) ? (int) max + 1 : -1;
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> src = cast(node);
        Map<String, Object> out = (src instanceof TreeMap)
                ? new TreeMap<String, Object>(KEY_ORDER) : new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : src.entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T cast(Object o) {
        return (T) o;
    }
}
