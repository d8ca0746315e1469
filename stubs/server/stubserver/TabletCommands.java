/*
 * Part of StubServer: the tablet prescription's commands. A step template made on the tablet
 * (tab_add_template) is kept in table "tab_templates" and answered with its id, name and
 * alias, and listed by category (tab_get_prescription_template_list); a prescription written
 * offline and reported (tab_update_offline_status) is kept in "tab_offline_prescriptions".
 * The page layout settings (weights of header, footer, middle, sides and the patient detail
 * height) are kept in "prescription_settings" with their module (TAB for the tablet, CLIPBOARD
 * for the writing pad): manage_prescription_setting adds (ADD), changes (UPDATE) or removes
 * (DELETE) one by setting_id, and get_prescription_setting_list answers the module's settings.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TabletCommands {

    private static final String[] WEIGHTS = {"top_weight", "bottom_weight", "middle_weight", "side_weight",
            "left_weight", "right_weight", "right_weight_text", "patient_detail_height"};

    static void register(StubServer s) {
        s.commands.put("tab_add_template", b -> {
            String name = b.get("template_name") == null ? "" : String.valueOf(b.get("template_name")).trim();
            if (name.isEmpty() || b.get("data_array") == null) return StubServer.refuse("Template name and steps are required");
            Map<String, Object> t = new LinkedHashMap<>(b);
            t.put("id", s.newId());
            s.table("tab_templates").add(t);
            return StubServer.ok("Template saved", null).with("template_id", t.get("id")).with("template_name", name)
                    .with("template_alias_name", name).with("template_string", b.get("data_array"));
        });
        // The templates of a category (and sub-category), with the category's search keywords.
        s.commands.put("tab_get_prescription_template_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : s.table("tab_templates")) {
                if (!String.valueOf(t.get("category_id")).equals(String.valueOf(b.get("category_id")))
                        || !String.valueOf(t.get("sub_category_id")).equals(String.valueOf(b.get("sub_category_id")))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", t.get("id"));
                r.put("template_name", t.get("template_name"));
                r.put("template_alias_name", t.get("template_name"));
                r.put("template_array", t.get("data_array"));
                r.put("is_bookmark", "NO");
                r.put("category_id", t.get("category_id"));
                r.put("sub_category_id", t.get("sub_category_id"));
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No template found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            d.put("keyword_list", new ArrayList<>());
            return StubServer.ok("Success", d);
        });
        s.commands.put("tab_update_offline_status", b -> {
            if (b.get("offline_string") == null) return StubServer.refuse("Nothing to save");
            Map<String, Object> r = new LinkedHashMap<>(b);
            r.put("id", s.newId());
            s.table("tab_offline_prescriptions").add(r);
            return StubServer.ok("Prescription saved offline", null);
        });
        s.commands.put("manage_prescription_setting", b -> {
            Map<String, Object> r = null;
            for (Map<String, Object> x : s.table("prescription_settings")) {
                if (String.valueOf(x.get("setting_id")).equals(number(b.get("setting_id")))) r = x;
            }
            String action = String.valueOf(b.get("action_type"));
            if (action.equals("DELETE") || action.equals("UPDATE")) {
                if (r == null) return StubServer.refuse("Setting not found");
                if (action.equals("DELETE")) {
                    s.table("prescription_settings").remove(r);
                    return StubServer.ok("Prescription setting deleted", null);
                }
            } else {
                r = new LinkedHashMap<>();
                r.put("setting_id", s.newId());
                r.put("module_type", b.get("module_type"));
                s.table("prescription_settings").add(r);
            }
            for (String k : WEIGHTS) if (b.containsKey(k)) r.put(k, b.get(k));
            if (b.containsKey("title")) r.put("title", b.get("title"));
            return StubServer.ok("Prescription setting saved", null).with("setting_id", r.get("setting_id"));
        });
        // The tablet (module TAB) has one page setting, answered as the record; the writing pad
        // (module CLIPBOARD) keeps titled settings, answered as a list.
        s.commands.put("get_prescription_setting_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("prescription_settings")) {
                if (String.valueOf(r.get("module_type")).equals(String.valueOf(b.get("module_type")))) rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No setting found");
            if ("TAB".equals(b.get("module_type"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("setting_id", String.valueOf(rows.get(0).get("setting_id")));
                for (String k : WEIGHTS) d.put(k, number(rows.get(0).get(k)));
                return StubServer.ok("Success", d);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(r.get("setting_id")));
                m.put("title", r.get("title") == null ? "" : r.get("title"));
                for (String k : new String[]{"top_weight", "bottom_weight", "left_weight", "middle_weight"}) m.put(k, number(r.get(k)));
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return StubServer.ok("Success", d);
        });
    }

    /** A number as the app parses it: whole numbers without a decimal part ("" when there is none). */
    private static String number(Object v) {
        try {
            double d = Double.parseDouble(String.valueOf(v));
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        } catch (NumberFormatException e) {
            return v == null ? "" : String.valueOf(v);
        }
    }

    private TabletCommands() {
    }
}
