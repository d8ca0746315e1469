/*
 * Part of StubServer: the tablet prescription's commands. A step template made on the tablet
 * (tab_add_template) is kept in table "tab_templates" and answered with its id, name and
 * alias, and listed by category (tab_get_prescription_template_list), with its bookmark
 * (tab_manage_template_bookmark); tab_mangage_template renames (UPDATE) or removes (DELETE) it.
 * A prescription template (tab_manage_prescription_type) is kept there too, under category and
 * sub-category 0 (it has none; the voice screen lists that one), answered with its server_id,
 * and renamed or removed by prescription_type_id. A prescription written
 * offline and reported (tab_update_offline_status) is kept in "tab_offline_prescriptions".
 * The page layout settings (weights of header, footer, middle, sides and the patient detail
 * height) are kept in "prescription_settings" with their module (TAB for the tablet, CLIPBOARD
 * for the writing pad): manage_prescription_setting adds (ADD), changes (UPDATE) or removes
 * (DELETE) one by setting_id, and get_prescription_setting_list answers the module's settings.
 * The steps dialog's records: a category's sub-categories ("tab_sub_categories",
 * tab_manage_sub_category, listed by tab_get_prescription_sub_category_list), the steps added
 * to a category (tab_add_step, named by their place; "tab_steps", renamed or removed by
 * tab_mangage_step) and a step's tags ("tab_step_tags", tab_manage_step_tag: ADD keeps one per
 * name of its comma list and answers their ids in that order). The doctor's health tags are
 * kept in "health_tags" (tab_add_tag, answered with its tag_id; tab_manage_tag), the billing
 * categories and services in "tab_service_categories" and "tab_services"
 * (tab_manage_category_and_service). Each manage command changes (UPDATE) or removes (DELETE)
 * the kept record its body names by id, and refuses an id it does not keep.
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
                r.put("is_bookmark", t.getOrDefault("is_bookmark", "NO"));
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
        s.commands.put("tab_manage_prescription_type", b -> {
            if (!"ADD".equals(b.get("action_type"))) {
                return manage(s, "tab_templates", b, "prescription_type_id", "Template", fields("template_name", b.get("template_name")));
            }
            Map<String, Object> t = fields("id", s.newId(), "template_name", b.get("template_name"), "data_array", b.get("template_string"),
                    "category_id", "0", "sub_category_id", "0");
            s.table("tab_templates").add(t);
            return StubServer.ok("Template saved", null).with("server_id", t.get("id"));
        });
        s.commands.put("tab_mangage_template", b ->
                manage(s, "tab_templates", b, "template_id", "Template", fields("template_name", b.get("template_name"))));
        s.commands.put("tab_manage_template_bookmark", b -> {
            Map<String, Object> t = PaymentCommands.byId(s.table("tab_templates"), b.get("template_id"));
            if (t == null) return StubServer.refuse("Template not found");
            t.put("is_bookmark", "YES".equals(b.get("is_bookmark")) ? "YES" : "NO");
            return StubServer.ok("YES".equals(t.get("is_bookmark")) ? "Template bookmarked" : "Bookmark removed", null);
        });
        // A sub-category the doctor adds is the doctor's own: is_delete YES lets the app edit and delete it.
        s.commands.put("tab_manage_sub_category", b -> {
            if (!"ADD".equals(b.get("action_type"))) {
                return manage(s, "tab_sub_categories", b, "sub_category_id", "Sub category", fields("name", b.get("sub_category_name")));
            }
            s.table("tab_sub_categories").add(fields("id", s.newId(), "category_id", CommsCommands.str(b.get("category_id")),
                    "name", b.get("sub_category_name"), "icon_path", "", "is_delete", "YES"));
            return StubServer.ok("Sub category added", null);
        });
        s.commands.put("tab_get_prescription_sub_category_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("tab_sub_categories")) {
                if (!r.get("category_id").equals(CommsCommands.str(b.get("category_id")))) continue;
                rows.add(fields("id", r.get("id"), "name", r.get("name"), "icon_path", r.get("icon_path"), "is_delete", r.get("is_delete")));
            }
            if (rows.isEmpty()) return StubServer.refuse("No sub category found");
            return StubServer.ok("Success", fields("list", rows));
        });
        // A new step of a category (and sub-category); the request has no title, so it is named by its place.
        s.commands.put("tab_add_step", b -> {
            String category = CommsCommands.str(b.get("category_id")), sub = CommsCommands.str(b.get("sub_category_id"));
            int n = 1;
            for (Map<String, Object> r : s.table("tab_steps")) if (r.get("category_id").equals(category) && r.get("sub_category_id").equals(sub)) n++;
            Map<String, Object> step = fields("id", s.newId(), "category_id", category, "sub_category_id", sub, "step_title", "Step " + n);
            s.table("tab_steps").add(step);
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(fields("step_id", step.get("id"), "step_title", step.get("step_title"), "tag_list", new ArrayList<>()));
            return StubServer.ok("Step added", fields("step_list", list));
        });
        s.commands.put("tab_mangage_step", b -> manage(s, "tab_steps", b, "step_id", "Step", fields("step_title", b.get("step_title"))));
        s.commands.put("tab_manage_step_tag", b -> {
            if (!"ADD".equals(b.get("action_type"))) {
                return manage(s, "tab_step_tags", b, "tag_id", "Tag", fields("tag_name", b.get("tag_name")));
            }
            List<String> ids = new ArrayList<>();
            for (String name : CommsCommands.str(b.get("tag_name")).split(",")) {
                Map<String, Object> t = fields("id", s.newId(), "step_id", CommsCommands.str(b.get("step_id")), "tag_name", name,
                        "tag_type", b.get("tag_type"), "composition", b.get("composition"), "company_name", b.get("company_name"),
                        "tag_notes", b.get("tag_notes"));
                s.table("tab_step_tags").add(t);
                ids.add(String.valueOf(t.get("id")));
            }
            return StubServer.ok(ids.size() > 1 ? "Tags added" : "Tag added", null).with("tag_id", String.join(",", ids));
        });
        s.commands.put("tab_add_tag", b -> {
            Map<String, Object> t = fields("id", s.newId(), "doctor_id", b.get("doctor_id"), "name", b.get("name"), "description", b.get("description"));
            s.table("health_tags").add(t);
            return StubServer.ok("Health tag added", null).with("tag_id", t.get("id"));
        });
        s.commands.put("tab_manage_tag", b ->
                manage(s, "health_tags", b, "tag_id", "Health tag", fields("name", b.get("name"), "description", b.get("description"))));
        s.commands.put("tab_manage_category_and_service", b -> {
            boolean category = "CATEGORY".equals(b.get("type"));
            if (!"ADD".equals(b.get("action_type"))) {
                return category ? manage(s, "tab_service_categories", b, "category_id", "Category", fields("name", b.get("name")))
                        : manage(s, "tab_services", b, "service_id", "Service", fields("name", b.get("name"), "price", b.get("price")));
            }
            if (category) s.table("tab_service_categories").add(fields("id", s.newId(), "name", b.get("name")));
            else s.table("tab_services").add(fields("id", s.newId(), "category_id", CommsCommands.str(b.get("category_id")),
                    "name", b.get("name"), "price", b.get("price")));
            return StubServer.ok(category ? "Category added" : "Service added", null);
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

    /**
     * UPDATE puts the changes on the kept record of the table whose id the body names under key,
     * DELETE removes it; what names the record in the answer.
     */
    private static StubServer.Reply manage(StubServer s, String table, Map<String, Object> b, String key, String what,
                                           Map<String, Object> changes) {
        Map<String, Object> r = PaymentCommands.byId(s.table(table), b.get(key));
        if (r == null) return StubServer.refuse(what + " not found");
        String action = String.valueOf(b.get("action_type"));
        if (action.equals("DELETE")) {
            s.table(table).remove(r);
            return StubServer.ok(what + " deleted", null);
        }
        if (!action.equals("UPDATE")) return StubServer.refuse("Unknown action type " + action);
        r.putAll(changes);
        return StubServer.ok(what + " updated", null);
    }

    /** A record of the given keys and values, in that order. */
    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return m;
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
