/*
 * Part of StubServer: the commands no area registers explicitly are answered from the records by
 * their verb: add_X / save_X / create_X add a record to table X, edit_X / update_X change the
 * record whose id the body names, delete_X / remove_X remove it, get_X / X_list / get_X_list
 * list table X. Anything else is refused.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Records {

    private static final String[] ADD = {"add_", "save_", "create_", "insert_"};
    private static final String[] EDIT = {"edit_", "update_"};
    private static final String[] DELETE = {"delete_", "remove_"};

    static StubServer.Reply generic(StubServer s, String action, Map<String, Object> body) {
        String t;
        if ((t = strip(action, ADD)) != null) {
            Map<String, Object> r = new LinkedHashMap<>(body);
            r.put("id", s.newId());
            s.table(t).add(r);
            return StubServer.ok("Added successfully", r);
        }
        if ((t = strip(action, EDIT)) != null) {
            Map<String, Object> r = find(s.table(t), body);
            if (r == null) return StubServer.refuse("Record not found");
            r.putAll(body);
            return StubServer.ok("Updated successfully", r);
        }
        if ((t = strip(action, DELETE)) != null) {
            Map<String, Object> r = find(s.table(t), body);
            if (r == null) return StubServer.refuse("Record not found");
            s.table(t).remove(r);
            return StubServer.ok("Deleted successfully", null);
        }
        t = action.startsWith("get_") ? action.substring(4) : action;
        if (t.endsWith("_list")) t = t.substring(0, t.length() - 5);
        if (!t.equals(action) && s.tables.containsKey(t)) {
            List<Map<String, Object>> rows = new ArrayList<>(s.table(t));
            if (rows.isEmpty()) return StubServer.refuse("No record found");
            return StubServer.ok("Success", rows);
        }
        if (!t.equals(action)) return StubServer.refuse("No record found");
        return StubServer.refuse("Unknown action " + action);
    }

    /** The record whose "id", or whose field "<table>_id"-like key, equals the body's. */
    static Map<String, Object> find(List<Map<String, Object>> rows, Map<String, Object> body) {
        for (Map<String, Object> r : rows) {
            for (Map.Entry<String, Object> e : body.entrySet()) {
                String k = e.getKey();
                if ((k.equals("id") || k.endsWith("_id")) && e.getValue() != null
                        && (String.valueOf(e.getValue()).equals(String.valueOf(r.get("id")))
                        && !k.equals("thin_app_id") && !k.equals("user_id") && !k.equals("app_id"))) {
                    return r;
                }
            }
        }
        return null;
    }

    private static String strip(String action, String[] prefixes) {
        for (String p : prefixes) if (action.startsWith(p)) return action.substring(p.length());
        return null;
    }

    private Records() {
    }
}
