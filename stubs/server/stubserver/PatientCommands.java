/*
 * Part of StubServer: the commands of patients and children (list, A-Z index, add, edit,
 * delete), answered from the "child" table the app's own adds fill. A doctor (role 5) sees every
 * child; a patient sees the children of its own number. Pages are 20 rows; the offset the app
 * sends is a page number. A new child gets its vaccination schedule (table "vaccination") from
 * the date of birth; the due lists, alerts, reschedule, give, cancel and roll-back work on it.
 */
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class PatientCommands {

    static final int PAGE = 20;

    static void register(StubServer s) {
        s.commands.put("get_child_list", b -> {
            List<Map<String, Object>> rows = children(s, b);
            String search = str(b.get("search")).toLowerCase();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                String name = str(r.get("child_name")).toLowerCase();
                boolean match = "INDEX".equals(b.get("request_from")) ? name.startsWith(search)
                        : name.contains(search) || str(r.get("mobile")).contains(search);
                if (match) found.add(r);
            }
            int from = num(b.get("offset")) * PAGE;
            if (from >= found.size()) return StubServer.refuse("No child found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("child_list", found.subList(from, Math.min(found.size(), from + PAGE)));
            d.put("total_child", String.valueOf(rows.size()));
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_child_alpha_list", b -> {
            TreeSet<String> letters = new TreeSet<>();
            for (Map<String, Object> r : children(s, b)) {
                String n = str(r.get("child_name")).trim();
                if (!n.isEmpty()) letters.add(n.substring(0, 1).toUpperCase());
            }
            if (letters.isEmpty()) return StubServer.refuse("No child found");
            List<Map<String, Object>> list = new ArrayList<>();
            for (String l : letters) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("charactor", l);
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("alphabet", list);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_child", b -> {
            if (str(b.get("child_name")).trim().isEmpty()) return StubServer.refuse("Please add name");
            Map<String, Object> r = new LinkedHashMap<>();
            int id = Integer.parseInt(s.newId());
            r.put("id", id);
            r.put("folder_id", s.newId());
            r.put("folder_name", str(b.get("child_name")));
            r.put("allow_add_file", "YES");
            r.put("is_app_installed", "NO");
            r.put("title", "");
            r.put("special_remark", "");
            r.put("parents_mobile", "");
            r.put("patient_address", "");
            r.put("patient_profession", "");
            r.put("dob_editable", "YES");
            fill(r, b);
            s.table("child").add(r);
            schedule(s, r);
            return StubServer.ok("Child added successfully", r);
        });
        s.commands.put("edit_child", b -> {
            Map<String, Object> r = child(s, b.get("child_id"));
            if (r == null) return StubServer.refuse("Child not found");
            fill(r, b);
            for (String k : new String[]{"patient_address", "patient_profession", "special_remark", "parents_mobile"}) {
                if (b.containsKey(k)) r.put(k, str(b.get(k)));
            }
            return StubServer.ok("Child updated successfully", r);
        });
        s.commands.put("delete_child", b -> {
            Map<String, Object> r = child(s, b.get("child_id"));
            if (r == null) return StubServer.refuse("Child not found");
            s.table("child").remove(r);
            return StubServer.ok("Child deleted successfully", null);
        });
        registerVaccination(s);
        registerSchedule(s);
        registerGrowth(s);
        registerReminders(s);
        registerConsents(s);
        registerMilestones(s);
        registerSubscribers(s);
        registerLab(s);
        registerFolders(s);
        registerTags(s);
        registerTimeline(s);
        registerDrive(s);
        registerMessageActions(s);
    }

    /**
     * Who viewed, liked or shared a channel post (table "channel_message"): the readers kept in
     * tables "message_view", "message_like" and "message_share" (message_id, mobile), by name.
     */
    static void registerMessageActions(StubServer s) {
        s.commands.put("get_message_user_action_list", b -> {
            String id = str(b.get("message_id"));
            boolean found = false;
            for (Map<String, Object> m : s.table("channel_message")) found |= (long) num(m.get("msg_id")) == (long) num(id);
            if (!found) return StubServer.refuse("Post not found");
            Map<String, Object> main = new LinkedHashMap<>();
            for (String kind : new String[]{"view", "like", "share"}) {
                List<Map<String, Object>> list = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (Map<String, Object> r : s.table("message_" + kind)) {
                    String mobile = str(r.get("mobile"));
                    if ((long) num(r.get("message_id")) != (long) num(id) || seen.contains(mobile)) continue;
                    seen.add(mobile);
                    Map<String, Object> u = new LinkedHashMap<>();
                    u.put("mobile", mobile);
                    u.put("username", "");
                    for (Map<String, Object> x : s.table("user")) if (mobile.equals(x.get("mobile"))) u.put("username", str(x.get("username")));
                    list.add(u);
                }
                main.put(kind + "_list", list);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("main_list", main);
            return StubServer.ok("Success", d);
        });
    }

    /** The vaccines by age in days: name, dose, age group, days after birth, type. */
    static final Object[][] SCHEDULE = {
            {"BCG", "Dose 1", "Birth", 0, "INJECTABLE"},
            {"OPV", "Dose 0", "Birth", 0, "ORAL"},
            {"Hep B", "Dose 1", "Birth", 0, "INJECTABLE"},
            {"DTwP", "Dose 1", "6 Weeks", 42, "INJECTABLE"},
            {"IPV", "Dose 1", "6 Weeks", 42, "INJECTABLE"},
            {"Rotavirus", "Dose 1", "6 Weeks", 42, "ORAL"},
            {"DTwP", "Dose 2", "10 Weeks", 70, "INJECTABLE"},
            {"IPV", "Dose 2", "10 Weeks", 70, "INJECTABLE"},
            {"Rotavirus", "Dose 2", "10 Weeks", 70, "ORAL"},
            {"DTwP", "Dose 3", "14 Weeks", 98, "INJECTABLE"},
            {"IPV", "Dose 3", "14 Weeks", 98, "INJECTABLE"},
            {"MMR", "Dose 1", "9 Months", 273, "INJECTABLE"},
    };
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("d-M-yyyy");

    static void schedule(StubServer s, Map<String, Object> child) {
        LocalDate dob = date(child.get("dob"));
        if (dob == null) dob = LocalDate.now();
        for (Object[] v : SCHEDULE) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", Integer.parseInt(s.newId()));
            r.put("child_id", child.get("id"));
            r.put("vac_name", v[0]);
            r.put("dose", v[1]);
            r.put("title", v[2]);
            r.put("vac_type", v[4]);
            r.put("due_date", SHOWN.format(dob.plusDays((Integer) v[3])));
            r.put("vac_date", r.get("due_date"));
            r.put("status", "PENDING");
            r.put("vac_done_date", "");
            r.put("remark", "");
            r.put("vac_image", "");
            r.put("vac_image_2", "");
            r.put("vac_image_3", "");
            s.table("vaccination").add(r);
        }
    }

    static void registerVaccination(StubServer s) {
        s.commands.put("get_upcoming_vaccination_list", b -> {
            String type = str(b.get("list_type"));
            int days = type.equalsIgnoreCase("TODAY") ? 0 : type.startsWith("7") ? 7 : 30;
            LocalDate today = LocalDate.now();
            String search = str(b.get("search")).trim().toLowerCase();
            LocalDate searchDate = date(search);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> kids = children(s, b);
            for (Map<String, Object> v : s.table("vaccination")) {
                Map<String, Object> c = child(s, v.get("child_id"));
                if (c == null || !kids.contains(c) || !"PENDING".equals(v.get("status"))) continue;
                LocalDate on = date(v.get("vac_date"));
                if (on.isBefore(today) || on.isAfter(today.plusDays(days))) continue;
                if (searchDate != null ? !searchDate.equals(on)
                        : !search.isEmpty() && !str(v.get("vac_name")).toLowerCase().contains(search)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("vac_id", v.get("id"));
                m.put("child_id", c.get("id"));
                m.put("folder_id", c.get("folder_id"));
                m.put("folder_name", c.get("folder_name"));
                m.put("allow_add_file", c.get("allow_add_file"));
                m.put("child_name", c.get("child_name"));
                m.put("mobile", c.get("mobile"));
                m.put("image", c.get("image"));
                m.put("vac_name", v.get("vac_name"));
                m.put("vac_dose", v.get("dose"));
                m.put("vac_date", v.get("vac_date"));
                m.put("due_date", v.get("due_date"));
                m.put("status", v.get("status"));
                m.put("category_type", "VACCINATION");
                list.add(m);
            }
            if (list.isEmpty()) return StubServer.refuse("No vaccination due");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("vac_list", list);
            d.put("total_child", String.valueOf(kids.size()));
            return StubServer.ok("Success", d);
        });
        s.commands.put("send_vaccination_alert", b -> {
            Map<String, Object> v = vaccination(s, b.get("vac_id"));
            Map<String, Object> c = child(s, b.get("child_id"));
            if (v == null || c == null) return StubServer.refuse("Vaccination not found");
            s.outbox.add(new String[]{str(c.get("mobile")), "Reminder: " + v.get("vac_name") + " " + v.get("dose")
                    + " for " + c.get("child_name") + " is due on " + v.get("vac_date")});
            return StubServer.ok("Alert sent successfully", null);
        });
        s.commands.put("update_child_vaccination", b -> {
            Map<String, Object> v = vaccination(s, b.get("vac_id"));
            LocalDate on = date(b.get("date"));
            if (v == null || num(v.get("child_id")) != num(b.get("child_id"))) return StubServer.refuse("Vaccination not found");
            if (on == null) return StubServer.refuse("Please select vaccination date");
            String type = str(b.get("update_type"));
            if (type.equals("RESCHEDULE")) {
                v.put("vac_date", SHOWN.format(on));
                v.put("remark", str(b.get("remark")));
            } else if (type.equals("GIVE")) {
                v.put("status", "DONE");
                v.put("vac_done_date", SHOWN.format(on));
                v.put("vaccination_remark", str(b.get("remark")));
                v.put("vac_image", str(b.get("vac_image")));
                v.put("vac_image_2", str(b.get("vac_image2")));
                v.put("vac_image_3", str(b.get("vac_image3")));
            } else {
                return StubServer.refuse("Unknown update type");
            }
            return StubServer.ok(type.equals("GIVE") ? "Vaccination given successfully" : "Vaccination rescheduled successfully", v);
        });
    }

    static void registerSchedule(StubServer s) {
        s.commands.put("get_child_vaccination_list", b -> {
            Map<String, Object> c = child(s, b.get("child_id"));
            if (c == null) return StubServer.refuse("Child not found");
            boolean byDate = "DATE".equals(b.get("list_type"));
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> v : doses(s, c.get("id"))) {
                String key = str(v.get(byDate ? "title" : "vac_name"));
                Map<String, Object> g = groups.get(key);
                if (g == null) {
                    g = new LinkedHashMap<>();
                    g.put("title", key);
                    g.put("sub_title", byDate ? v.get("due_date") : "");
                    g.put("list", new ArrayList<Map<String, Object>>());
                    groups.put(key, g);
                }
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) g.get("list");
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", v.get("id"));
                m.put("dose_name", v.get("vac_name") + " " + v.get("dose"));
                m.put("vac_type", v.get("vac_type"));
                m.put("status", v.get("status"));
                m.put("label", label(v));
                m.put("allow_edit", "YES");
                m.put("message", "");
                m.put("label_vac_date", v.get("vac_date"));
                m.put("label_given_date", str(v.get("vac_done_date")).isEmpty() ? "-" : v.get("vac_done_date"));
                m.put("due_date", v.get("title"));
                list.add(m);
            }
            if (!byDate) {
                for (Map<String, Object> g : groups.values()) g.put("sub_title", ((List<?>) g.get("list")).size() + " doses");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("vac_list", new ArrayList<>(groups.values()));
            return StubServer.ok("Success", d);
        });
        s.commands.put("give_combine_vaccination", b -> {
            List<Map<String, Object>> picked = picked(s, b);
            if (picked.isEmpty()) return StubServer.refuse("Please select vaccines");
            String type = str(b.get("update_type"));
            LocalDate on = date(b.get("date"));
            if (!type.equals("CANCEL") && on == null) return StubServer.refuse("Please select date");
            for (Map<String, Object> v : picked) {
                if (type.equals("RESCHEDULE")) {
                    v.put("vac_date", SHOWN.format(on));
                } else if (type.equals("CANCEL")) {
                    v.put("status", "CANCELED");
                } else if (type.equals("ELSEWHERE") || type.equals("COMBINE")) {
                    long late = on.toEpochDay() - date(v.get("vac_date")).toEpochDay();
                    v.put("status", "DONE");
                    v.put("vac_done_date", SHOWN.format(on));
                    v.put("vac_image", str(b.get("vac_image")));
                    v.put("vac_image_2", str(b.get("vac_image2")));
                    v.put("vac_image_3", str(b.get("vac_image3")));
                    if (type.equals("ELSEWHERE")) v.put("vaccination_remark", "Given elsewhere");
                    if ("YES".equals(b.get("reschedule_upcoming")) && late > 0) {
                        // The later doses of the same vaccine move by the delay of this one.
                        for (Map<String, Object> next : doses(s, v.get("child_id"))) {
                            if (next.get("vac_name").equals(v.get("vac_name")) && "PENDING".equals(next.get("status"))
                                    && date(next.get("vac_date")).isAfter(date(v.get("vac_date")))) {
                                next.put("vac_date", SHOWN.format(date(next.get("vac_date")).plusDays(late)));
                            }
                        }
                    }
                } else {
                    return StubServer.refuse("Unknown update type");
                }
                v.put("remark", str(b.get("remark")));
            }
            return StubServer.ok("Vaccination updated successfully", null);
        });
        s.commands.put("rollback_vaccination_action", b -> {
            List<Map<String, Object>> picked = picked(s, b);
            String from = str(b.get("action_from"));
            String to = str(b.get("action_to"));
            int n = 0;
            for (Map<String, Object> v : picked) {
                if (!from.equalsIgnoreCase(str(v.get("status")))) continue;
                v.put("status", to);
                v.put("remark", str(b.get("remark")));
                if (to.equals("PENDING")) {
                    v.put("vac_done_date", "");
                    v.put("vac_image", "");
                    v.put("vac_image_2", "");
                    v.put("vac_image_3", "");
                }
                n++;
            }
            if (n == 0) return StubServer.refuse("No vaccination changed");
            return StubServer.ok("Vaccination updated successfully", null);
        });
        s.commands.put("get_child_vaccination_detail", b -> {
            Map<String, Object> v = vaccination(s, b.get("vac_id"));
            Map<String, Object> c = child(s, b.get("child_id"));
            if (v == null || c == null || num(v.get("child_id")) != num(c.get("id"))) return StubServer.refuse("Vaccination not found");
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("child_name", c.get("child_name"));
            detail.put("vac_name", v.get("vac_name"));
            detail.put("dose", v.get("dose"));
            detail.put("title", v.get("title"));
            detail.put("remark", str(v.get("remark")));
            detail.put("due_date", v.get("due_date"));
            detail.put("reschedule_date", v.get("vac_date").equals(v.get("due_date")) ? "" : v.get("vac_date"));
            detail.put("status", v.get("status"));
            detail.put("vac_done_date", str(v.get("vac_done_date")));
            detail.put("vaccination_remark", str(v.get("vaccination_remark")));
            detail.put("vac_image", str(v.get("vac_image")));
            detail.put("vac_image_2", str(v.get("vac_image_2")));
            detail.put("vac_image_3", str(v.get("vac_image_3")));
            detail.put("folder_id", num(c.get("folder_id")));
            detail.put("folder_name", c.get("folder_name"));
            detail.put("allow_add_file", c.get("allow_add_file"));
            List<Map<String, Object>> done = new ArrayList<>();
            for (Map<String, Object> o : doses(s, c.get("id"))) {
                if (!"DONE".equals(o.get("status"))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", o.get("id"));
                m.put("vac_name", o.get("vac_name"));
                m.put("vac_dose", o.get("dose"));
                m.put("vac_date", o.get("vac_date"));
                m.put("given_date", o.get("vac_done_date"));
                m.put("remark", str(o.get("remark")));
                m.put("status", o.get("status"));
                int images = 0;
                for (String k : new String[]{"vac_image", "vac_image_2", "vac_image_3"}) {
                    m.put(k, str(o.get(k)));
                    if (!str(o.get(k)).isEmpty()) images++;
                }
                m.put("vac_image_count", images);
                done.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("detail", detail);
            d.put("done_vaccination", done);
            return StubServer.ok("Success", d);
        });
    }

    /**
     * Growth: the measurements the app records (table "growth"), each month of age against
     * reference curves (median and spread by month: a smooth approximation of the usual growth
     * standards), for the chart (rows "month,value,-2SD,-1SD,median,+1SD,+2SD,day") and the table
     * by year.
     */
    static void registerGrowth(StubServer s) {
        s.commands.put("add_child_growth", b -> {
            Map<String, Object> c = child(s, b.get("child_id"));
            LocalDate on = date(b.get("date"));
            if (c == null) return StubServer.refuse("Child not found");
            if (on == null) return StubServer.refuse("Please select date");
            if (str(b.get("weight")).isEmpty() && str(b.get("height")).isEmpty() && str(b.get("head_circumference")).isEmpty()) {
                return StubServer.refuse("Please fill at least one field");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", s.newId());
            r.put("child_id", c.get("id"));
            r.put("date", SHOWN.format(on));
            r.put("HEIGHT", str(b.get("height")));
            r.put("WEIGHT", str(b.get("weight")));
            r.put("CIRCUMFERENCE", str(b.get("head_circumference")));
            s.table("growth").add(r);
            return StubServer.ok("Growth added successfully", r);
        });
        s.commands.put("get_child_graph", b -> {
            Map<String, Object> c = child(s, b.get("child_id"));
            if (c == null) return StubServer.refuse("Child not found");
            Map<String, Object> graph = new LinkedHashMap<>();
            for (String kind : new String[]{"HEIGHT", "WEIGHT", "CIRCUMFERENCE"}) {
                List<String> rows = new ArrayList<>();
                for (int m = 0; m <= 120; m++) {
                    double[] ref = reference(kind, m);
                    Object[] got = measured(s, c, kind, m);
                    rows.add(m + "," + got[0] + "," + f(ref[0] - 2 * ref[1]) + "," + f(ref[0] - ref[1]) + ","
                            + f(ref[0]) + "," + f(ref[0] + ref[1]) + "," + f(ref[0] + 2 * ref[1]) + "," + got[1]);
                }
                graph.put(kind, rows);
            }
            Map<String, Object> folder = new LinkedHashMap<>();
            folder.put("folder_id", num(c.get("folder_id")));
            folder.put("folder_name", c.get("folder_name"));
            folder.put("allow_add_file", c.get("allow_add_file"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("graph_data", graph);
            d.put("folder_data", folder);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_child_graph_table", b -> {
            Map<String, Object> c = child(s, b.get("child_id"));
            if (c == null) return StubServer.refuse("Child not found");
            int years = Math.max(1, Math.min(18, num(b.get("year_count"))));
            LocalDate dob = date(c.get("dob"));
            Map<String, Object> main = new LinkedHashMap<>();
            for (String kind : new String[]{"HEIGHT", "WEIGHT", "CIRCUMFERENCE"}) {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (int y = 0; y < years; y++) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (int m = y * 12; m < y * 12 + 12; m++) {
                        double[] ref = reference(kind, m);
                        Object[] got = measured(s, c, kind, m);
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("date", dob == null ? m + " months" : SHOWN.format(dob.plusMonths(m)));
                        row.put("value", got[0]);
                        double v = Double.parseDouble(String.valueOf(got[0]));
                        row.put("color_label", v == 0 ? "" : Math.abs(v - ref[0]) > 2 * ref[1] ? "RED" : "GREEN");
                        row.put("m3sd", f(ref[0] - 3 * ref[1]));
                        row.put("m1sd", f(ref[0] - ref[1]));
                        row.put("sd", f(ref[0]));
                        row.put("p1sd", f(ref[0] + ref[1]));
                        row.put("p3sd", f(ref[0] + 3 * ref[1]));
                        list.add(row);
                    }
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("title", "Year " + (y + 1));
                    g.put("list", list);
                    groups.add(g);
                }
                main.put(kind.equals("CIRCUMFERENCE") ? "circumference_list" : kind.toLowerCase() + "_list", groups);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("main_list", main);
            return StubServer.ok("Success", d);
        });
    }

    /**
     * Medicine reminders of the sender (table "reminder"), listed by the parts of the day they
     * remind at; the end date follows from the start and the repeat (Once: the start day; the
     * other repeats go on).
     */
    static void registerReminders(StubServer s) {
        s.commands.put("medicine_reminder_list", b -> {
            Map<String, Object> parts = new LinkedHashMap<>();
            String[][] slots = {{"morning", "remind_at_morning"}, {"afternoon", "remind_at_afternoon"},
                    {"evening", "remind_at_evening"}, {"night", "remind_at_night"}};
            for (String[] slot : slots) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : s.table("reminder")) {
                    if (str(r.get("user_id")).equals(str(b.get("user_id"))) && "YES".equals(r.get(slot[1]))) list.add(r);
                }
                parts.put(slot[0], list);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("current_date", SHOWN.format(LocalDate.now()));
            d.put("current_time", java.time.LocalTime.now().withNano(0).toString());
            d.put("medicine_reminder_list", parts);
            return StubServer.ok("Success", d);
        });
        s.commands.put("medicine_reminder_add", b -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("medicine_reminder_id", Integer.parseInt(s.newId()));
            r.put("user_id", str(b.get("user_id")));
            r.put("status", "ACTIVE");
            StubServer.Reply bad = reminder(r, b);
            if (bad != null) return bad;
            s.table("reminder").add(r);
            return StubServer.ok("Reminder added successfully", r);
        });
        s.commands.put("medicine_reminder_edit", b -> {
            Map<String, Object> r = reminder(s, b);
            if (r == null) return StubServer.refuse("Reminder not found");
            StubServer.Reply bad = reminder(r, b);
            return bad != null ? bad : StubServer.ok("Reminder updated successfully", r);
        });
        s.commands.put("medicine_reminder_update_status", b -> {
            Map<String, Object> r = reminder(s, b);
            String status = str(b.get("status"));
            if (r == null) return StubServer.refuse("Reminder not found");
            if (status.equals("DELETE")) {
                s.table("reminder").remove(r);
                return StubServer.ok("Reminder deleted successfully", null);
            }
            if (!status.equals("ACTIVE") && !status.equals("INACTIVE")) return StubServer.refuse("Unknown status");
            r.put("status", status);
            return StubServer.ok("Status updated", r);
        });
    }

    /**
     * Consents: a doctor's templates (table "consent_template"), sent to a number as a consent
     * (table "consent") that the receiver sees, agrees to with a signature, or declines.
     */
    static void registerConsents(StubServer s) {
        s.commands.put("get_consent_template_list", b -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> t : s.table("consent_template")) if (str(t.get("user_id")).equals(str(b.get("user_id")))) mine.add(t);
            int from = Math.max(0, num(b.get("offset"))) * PAGE;
            if (from >= mine.size()) return StubServer.refuse("No template found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("template_list", mine.subList(from, Math.min(mine.size(), from + PAGE)));
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_consent_template", b -> {
            if (str(b.get("consent_title")).trim().isEmpty() || str(b.get("consent_message")).trim().isEmpty()) {
                return StubServer.refuse("Please enter title and message");
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("consent_id", Integer.parseInt(s.newId()));
            t.put("user_id", str(b.get("user_id")));
            t.put("for_telemedicine", "YES".equals(b.get("for_telemedicine")) ? "YES" : "NO");
            t.put("consent_title", str(b.get("consent_title")).trim());
            t.put("consent_message", str(b.get("consent_message")).trim());
            t.put("consent_date", SHOWN.format(LocalDate.now()));
            s.table("consent_template").add(t);
            return StubServer.ok("Template added successfully", t);
        });
        s.commands.put("update_consent_template", b -> {
            Map<String, Object> t = template(s, b);
            if (t == null) return StubServer.refuse("Template not found");
            t.put("consent_title", str(b.get("consent_title")).trim());
            t.put("consent_message", str(b.get("consent_message")).trim());
            return StubServer.ok("Template updated successfully", t);
        });
        s.commands.put("delete_consent_template", b -> {
            Map<String, Object> t = template(s, b);
            if (t == null) return StubServer.refuse("Template not found");
            s.table("consent_template").remove(t);
            return StubServer.ok("Template deleted successfully", null);
        });
        s.commands.put("send_consent", b -> {
            Map<String, Object> t = template(s, b);
            String to = str(b.get("receiver_mobile"));
            if (t == null) return StubServer.refuse("Template not found");
            if (to.replaceAll("\\D", "").length() < 10) return StubServer.refuse("Please enter a valid mobile number");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("consent_id", Integer.parseInt(s.newId()));
            c.put("sender_id", str(b.get("user_id")));
            c.put("receiver_mobile", to);
            c.put("username", "");
            for (Map<String, Object> u : s.table("user")) if (to.equals(u.get("mobile"))) c.put("username", u.get("username"));
            c.put("consent_title", t.get("consent_title"));
            c.put("consent_message", t.get("consent_message"));
            c.put("sent_date", SHOWN.format(LocalDate.now()));
            c.put("sent_time", java.time.LocalTime.now().withNano(0).toString());
            c.put("action_type", "PENDING");
            c.put("action_date", "");
            c.put("action_time", "");
            c.put("signature_image", "");
            c.put("receiver_view_status", "NOT_SEEN");
            c.put("view_date", "");
            c.put("view_time", "");
            c.put("telemedicine_lead_id", "");
            s.table("consent").add(c);
            s.outbox.add(new String[]{to, "You have received a consent: " + t.get("consent_title")});
            return StubServer.ok("Consent sent successfully", c);
        });
        s.commands.put("get_sent_consent_list", b -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : s.table("consent")) if (mayRead(c, b)) list.add(c);
            int from = Math.max(0, num(b.get("offset"))) * PAGE;
            if (from >= list.size()) return StubServer.refuse("No consent found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("consent_list", list.subList(from, Math.min(list.size(), from + PAGE)));
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_consent_detail", b -> {
            Map<String, Object> c = consent(s, b.get("consent_id"));
            if (c == null || !mayRead(c, b)) return StubServer.refuse("Consent not found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("consent_detail", c);
            return StubServer.ok("Success", d);
        });
        s.commands.put("update_consent_action", b -> {
            Map<String, Object> c = consent(s, b.get("consent_id"));
            String type = str(b.get("action_type"));
            if (c == null || !str(c.get("receiver_mobile")).equals(str(b.get("mobile")))) return StubServer.refuse("Consent not found");
            String today = SHOWN.format(LocalDate.now());
            String now = java.time.LocalTime.now().withNano(0).toString();
            if (type.equals("SEEN")) {
                c.put("receiver_view_status", "SEEN");
                c.put("view_date", today);
                c.put("view_time", now);
                return StubServer.ok("Seen", c);
            }
            if (!type.equals("AGREE") && !type.equals("DISAGREE")) return StubServer.refuse("Unknown action");
            if (!"PENDING".equals(c.get("action_type"))) return StubServer.refuse("Consent already answered");
            if (type.equals("AGREE") && str(b.get("signature_image")).isEmpty()) return StubServer.refuse("Please sign the consent");
            c.put("action_type", type);
            c.put("signature_image", type.equals("AGREE") ? str(b.get("signature_image")) : "");
            c.put("action_date", today);
            c.put("action_time", now);
            return StubServer.ok(type.equals("AGREE") ? "Consent agreed" : "Consent declined", c);
        });
    }

    /** The sender's own consent template named by consent_template_id. */
    static Map<String, Object> template(StubServer s, Map<String, Object> b) {
        for (Map<String, Object> t : s.table("consent_template")) {
            if (num(t.get("consent_id")) == num(b.get("consent_template_id")) && str(t.get("user_id")).equals(str(b.get("user_id")))) return t;
        }
        return null;
    }

    static Map<String, Object> consent(StubServer s, Object id) {
        for (Map<String, Object> c : s.table("consent")) if (num(c.get("consent_id")) == num(id)) return c;
        return null;
    }

    /** The receiver (by number) and the doctor who sent it may read a consent. */
    static boolean mayRead(Map<String, Object> c, Map<String, Object> b) {
        return str(c.get("receiver_mobile")).equals(str(b.get("mobile"))) || str(c.get("sender_id")).equals(str(b.get("user_id")));
    }

    /**
     * Development milestones by age group: the articles and growth-and-development entries the
     * server keeps for each age group (table "milestone": age_id, list ARTICLE or GROWTH, title,
     * description, image) and each group's heading (table "milestone_age": age_id, top_title).
     */
    static void registerMilestones(StubServer s) {
        s.commands.put("getChildAgeMilestone", b -> {
            int age = num(b.get("child_age_milestone_age_id"));
            List<Map<String, Object>> articles = new ArrayList<>();
            List<Map<String, Object>> growth = new ArrayList<>();
            for (Map<String, Object> m : s.table("milestone")) {
                if (num(m.get("age_id")) != age) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("title", m.get("title"));
                e.put("description", m.get("description"));
                e.put("image", m.get("image"));
                ("GROWTH".equals(m.get("list")) ? growth : articles).add(e);
            }
            String top = "";
            for (Map<String, Object> a : s.table("milestone_age")) if (num(a.get("age_id")) == age) top = str(a.get("top_title"));
            if (articles.isEmpty() && growth.isEmpty()) return StubServer.refuse("No milestone found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("top_title", top);
            d.put("articles_list", articles);
            d.put("growth_and_development_list", growth);
            return StubServer.ok("Success", d);
        });
    }

    /**
     * The practice's patients (list_for PATIENT: the patients and children it keeps) and the app's
     * users (list_for USER: everyone signed up but the sender), searched by name or number, 20 a
     * page; and the chat invitation sent by SMS.
     */
    static void registerSubscribers(StubServer s) {
        StubServer.Command list = b -> {
            boolean patients = "PATIENT".equals(b.get("list_for"));
            String search = str(b.get("search")).toLowerCase();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : patients ? s.table("child") : s.table("user")) {
                String mobile = str(r.get("mobile"));
                if (!patients && mobile.equals(str(b.get("mobile")))) continue;
                String name = str(r.get(patients ? "child_name" : "username"));
                if (!search.isEmpty() && !name.toLowerCase().contains(search) && !mobile.contains(search)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                Map<String, Object> u = null;
                for (Map<String, Object> x : s.table("user")) if (mobile.equals(x.get("mobile"))) u = x;
                m.put("mobile", mobile);
                m.put("username", name);
                m.put("image", str(r.get("image")));
                m.put("patient_id", str(r.get(patients ? "id" : "user_id")));
                m.put("patient_type", patients ? "CHILDREN" : "CUSTOMER");
                m.put("show_chat_icon", u != null && num(u.get("isVerified")) == 1 ? "YES" : "NO");
                m.put("firebase_token", "");
                m.put("history_url", "");
                m.put("is_block", "NO");
                all.add(m);
            }
            int from = Math.max(0, num(b.get("offset"))) * PAGE;
            if (from >= all.size()) return StubServer.refuse("No record found").with("total_subscriber", String.valueOf(all.size()));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("mobile_list", all.subList(from, Math.min(all.size(), from + PAGE)));
            return StubServer.ok("Success", d).with("total_subscriber", String.valueOf(all.size()));
        };
        s.commands.put("get_default_channel_subscriber_list", list);
        s.commands.put("send_chat_link_sms", b -> {
            String to = str(b.get("to_mobile"));
            if (to.replaceAll("\\D", "").length() < 10) return StubServer.refuse("Invalid mobile number");
            s.outbox.add(new String[]{to, str(b.get("from_mobile")) + " invites you to chat: install the app and sign in with this number"});
            return StubServer.ok("Invitation sent", null);
        });
    }

    /**
     * Lab and pharmacy uploads: the prescriptions patients uploaded to a lab (table "lab_upload":
     * lab_pharmacy_user_id, patient, doctor_id, status NEW / IN_PROGRESS / CLOSED, date, files),
     * filtered by status, dates, doctor and text, each with its lab's name and its medicine days
     * (the days prescribed, those gone by since the upload's date, those left); one request's
     * detail; whether the lab is in-house (table "lab": id, name, is_inhouse); the lab's doctors
     * (table "lab_doctor").
     */
    static void registerLab(StubServer s) {
        s.commands.put("lab_get_patient_upload_record_list", b -> {
            int lab = num(b.get("lab_pharmacy_user_id"));
            String inhouse = "NO", name = "";
            for (Map<String, Object> l : s.table("lab")) {
                if (num(l.get("id")) != lab) continue;
                inhouse = str(l.get("is_inhouse"));
                name = str(l.get("name"));
            }
            List<String> statuses = new ArrayList<>();
            for (String k : new String[]{"status_new", "status_in_progress", "status_closed"}) {
                if (!str(b.get(k)).isEmpty()) statuses.add(str(b.get(k)));
            }
            LocalDate from = date(b.get("from_date"));
            LocalDate to = date(b.get("to_date"));
            String search = str(b.get("search")).toLowerCase();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> u : s.table("lab_upload")) {
                LocalDate on = date(u.get("date"));
                if (num(u.get("lab_pharmacy_user_id")) != lab) continue;
                if (!statuses.isEmpty() && !statuses.contains(str(u.get("status")))) continue;
                if (from != null && on.isBefore(from) || to != null && on.isAfter(to)) continue;
                if (num(b.get("doctor_id")) > 0 && num(u.get("doctor_id")) != num(b.get("doctor_id"))) continue;
                if (!search.isEmpty() && !str(u.get("patient_name")).toLowerCase().contains(search)
                        && !str(u.get("patient_mobile")).contains(search)) continue;
                Map<String, Object> r = new LinkedHashMap<>(u);
                int prescribed = num(u.get("medicine_prescribed_days"));
                long taken = on == null ? 0 : Math.min(prescribed, Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(on, LocalDate.now())));
                r.put("file_status", u.get("status"));
                r.put("lab_name", name);
                r.put("medicine_prescribed_days", String.valueOf(prescribed));
                r.put("medicine_taken_days", String.valueOf(taken));
                r.put("medicine_due_days", String.valueOf(prescribed - taken));
                list.add(r);
            }
            int start = Math.max(0, num(b.get("offset"))) * PAGE;
            if (start >= list.size()) return StubServer.refuse("No record found").with("is_inhouse", inhouse);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list.subList(start, Math.min(list.size(), start + PAGE)));
            return StubServer.ok("Success", d).with("is_inhouse", inhouse);
        });
        s.commands.put("lab_get_request_detail", b -> {
            for (Map<String, Object> u : s.table("lab_upload")) {
                if (num(u.get("id")) != num(b.get("lab_request_id"))) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("detail", u);
                return StubServer.ok("Success", d);
            }
            return StubServer.refuse("Request not found");
        });
        s.commands.put("lab_get_doctor_list", b -> {
            List<Map<String, Object>> list = new ArrayList<>(s.table("lab_doctor"));
            if (list.isEmpty()) return StubServer.refuse("No doctor found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return StubServer.ok("Success", d);
        });
    }

    /**
     * Documents, my folders: the sender's folders (table "folder"), searched by folder or patient
     * name and number, or by the illness tags of the folder's patient (tag_id, comma separated),
     * 20 a page, each with the number of its shares and of its files; add (a folder for another
     * number is shared with that number, table "drive_share"), rename and delete; who a folder is
     * shared with, and whether they may add files to it.
     */
    static void registerFolders(StubServer s) {
        s.commands.put("new_get_my_folder_list", b -> {
            String search = str(b.get("search")).toLowerCase();
            String tags = str(b.get("tag_id"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> f : s.table("folder")) {
                if (!str(f.get("user_id")).equals(str(b.get("user_id")))) continue;
                if (!search.isEmpty() && !str(f.get("folder_name")).toLowerCase().contains(search)
                        && !str(f.get("patient_name")).toLowerCase().contains(search)
                        && !str(f.get("patient_mobile")).contains(search)) continue;
                if (!tags.isEmpty() && !tags.equals("0") && !tagged(s, f, java.util.Arrays.asList(tags.split(",")))) continue;
                Map<String, Object> m = new LinkedHashMap<>(f);
                m.put("share_count", String.valueOf(folderShares(s, f).size()));
                m.put("total_file_count", String.valueOf(fileCount(s, f.get("folder_id"), false)));
                mine.add(m);
            }
            int from = Math.max(0, num(b.get("offset"))) * PAGE;
            if (from >= mine.size()) return StubServer.refuse("No folder found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("folder_list", mine.subList(from, Math.min(mine.size(), from + PAGE)));
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_folder", b -> {
            String name = str(b.get("folder_name")).trim();
            if (name.isEmpty()) return StubServer.refuse("Please enter folder name");
            Map<String, Object> f = new LinkedHashMap<>();
            String other = str(b.get("other_number"));
            f.put("folder_id", s.newId());
            f.put("user_id", str(b.get("user_id")));
            f.put("folder_name", name);
            f.put("patient_name", "");
            f.put("patient_mobile", other.isEmpty() ? str(b.get("mobile")) : other);
            f.put("description", str(b.get("description")));
            f.put("is_instruction_bucket", "YES".equals(b.get("is_instruction_bucket")) ? "YES" : "NO");
            f.put("share_folder", "NO");
            f.put("is_owner", "YES");
            f.put("share_count", "0");
            f.put("total_file_count", "0");
            f.put("uhid", "");
            f.put("created", SHOWN.format(LocalDate.now()));
            f.put("folder_path", "");
            f.put("folder_static_path", "");
            f.put("is_selected", "NO");
            f.put("showcheck", "NO");
            f.put("allow_add_file", "YES");
            f.put("is_child", "NO");
            f.put("drive_share_id", "0");
            s.table("folder").add(f);
            if (!other.isEmpty()) {
                Map<String, Object> sh = new LinkedHashMap<>();
                sh.put("drive_share_id", Integer.parseInt(s.newId()));
                sh.put("drive_folder_id", Integer.parseInt(str(f.get("folder_id"))));
                sh.put("drive_file_id", 0);
                sh.put("share_from_mobile", str(b.get("mobile")));
                sh.put("share_with_mobile", other);
                sh.put("share_time", java.time.LocalTime.now().withNano(0).toString());
                s.table("drive_share").add(sh);
            }
            return StubServer.ok("Folder added successfully", f);
        });
        s.commands.put("get_folder_share_mobile", b -> {
            Map<String, Object> f = folder(s, b);
            if (f == null) return StubServer.refuse("Folder not found");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> sh : folderShares(s, f)) {
                String with = str(sh.get("share_with_mobile"));
                Map<String, Object> u = null;
                for (Map<String, Object> x : s.table("user")) if (with.equals(str(x.get("mobile")))) u = x;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", num(sh.get("drive_share_id")));
                m.put("name", u == null ? "" : str(u.get("username")));
                m.put("share_with_mobile", with);
                m.put("is_app_available", u == null ? "NO" : "YES");
                m.put("firebase_token", "");
                list.add(m);
            }
            if (list.isEmpty()) return StubServer.refuse("This folder is not shared with anyone");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_file_to_folder_permission", b -> {
            Map<String, Object> f = folder(s, b);
            if (f == null) return StubServer.refuse("Folder not found");
            f.put("allow_add_file", "YES".equals(b.get("status")) ? "YES" : "NO");
            return StubServer.ok("Permission updated", null);
        });
        s.commands.put("rename_folder", b -> {
            Map<String, Object> f = folder(s, b);
            if (f == null) return StubServer.refuse("Folder not found");
            if (str(b.get("folder_name")).trim().isEmpty()) return StubServer.refuse("Please enter folder name");
            f.put("folder_name", str(b.get("folder_name")).trim());
            f.put("description", str(b.get("description")));
            return StubServer.ok("Folder renamed successfully", f);
        });
        s.commands.put("delete_folder", b -> {
            Map<String, Object> f = folder(s, b);
            if (f == null) return StubServer.refuse("Folder not found");
            s.table("folder").remove(f);
            return StubServer.ok("Folder deleted successfully", null);
        });
    }

    /**
     * The illness tags a doctor keeps for patients (table "illness_tag"), or with send_doctor_list
     * YES the practice's doctors (the sender and the doctors signed up), for the documents filter.
     */
    static void registerTags(StubServer s) {
        s.commands.put("patient_illness_tag_list", b -> {
            List<Map<String, Object>> list = new ArrayList<>();
            if ("YES".equals(b.get("send_doctor_list"))) {
                List<String> ids = new ArrayList<>();
                ids.add(str(b.get("user_id")));
                for (Map<String, Object> u : s.table("user")) {
                    if (num(u.get("role_id")) == 5 && !ids.contains(str(u.get("user_id")))) ids.add(str(u.get("user_id")));
                }
                for (String id : ids) {
                    String name = "Doctor";
                    for (Map<String, Object> u : s.table("user")) if (id.equals(str(u.get("user_id")))) name = str(u.get("username"));
                    list.add(tag(id, name));
                }
            } else {
                for (Map<String, Object> t : s.table("illness_tag")) {
                    if (!str(t.get("user_id")).equals(str(b.get("user_id")))) continue;
                    // Ticked when the patient asked about holds it (table "patient_tag").
                    Map<String, Object> c = new LinkedHashMap<>(t);
                    c.put("is_selected", "NO");
                    for (Map<String, Object> p : s.table("patient_tag")) {
                        if (str(t.get("id")).equals(str(p.get("tag_id"))) && str(b.get("patient_id")).equals(str(p.get("patient_id")))
                                && str(b.get("patient_type")).equals(str(p.get("patient_type")))) c.put("is_selected", "YES");
                    }
                    list.add(c);
                }
            }
            if (list.isEmpty()) return StubServer.refuse("No tag found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list);
            return StubServer.ok("Success", d);
        });
    }

    static Map<String, Object> tag(String id, String name) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", id);
        t.put("tag_name", name);
        t.put("is_selected", "NO");
        t.put("cycle_time", "");
        t.put("course_time", "");
        return t;
    }

    /**
     * The timelines: the public one (every child kept, 20 a page, total_pages the last page index,
     * with its age in months and the likes it got, table "timeline_action"), and a child's own
     * (an entry a month of age, table "timeline", with the photos and messages added to it, table
     * "timeline_media"), its day-wise pictures and collages; likes and shares of either.
     */
    static void registerTimeline(StubServer s) {
        s.commands.put("get_public_child_timeline_list", b -> {
            List<Map<String, Object>> kids = new ArrayList<>(s.table("child"));
            int page = Math.max(0, num(b.get("offset")));
            if (page * PAGE >= kids.size()) return StubServer.refuse("No child found");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : kids.subList(page * PAGE, Math.min(kids.size(), page * PAGE + PAGE))) {
                String id = str(c.get("id"));
                int likes = 0;
                boolean liked = false;
                for (Map<String, Object> a : s.table("timeline_action")) {
                    if (!id.equals(str(a.get("timeline_id"))) || !"LIKE".equals(a.get("action_type"))) continue;
                    likes++;
                    liked |= str(a.get("user_id")).equals(str(b.get("user_id")));
                }
                LocalDate dob = date(c.get("dob"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("timeline_id", id);
                m.put("timeline_media_id", id);
                m.put("child_id", id);
                m.put("child_name", c.get("child_name"));
                m.put("image", c.get("image"));
                m.put("dob", c.get("dob"));
                m.put("gender", c.get("gender"));
                long months = dob == null ? 0 : java.time.temporal.ChronoUnit.MONTHS.between(dob, LocalDate.now());
                long days = dob == null ? 0 : java.time.temporal.ChronoUnit.DAYS.between(dob.plusMonths(months), LocalDate.now());
                m.put("total_month", months + " Months##" + days + " Days");
                m.put("like_count", String.valueOf(likes));
                m.put("view_count", "0");
                m.put("child_status", "");
                m.put("is_owner", str(c.get("mobile")).equals(str(b.get("mobile"))) ? "YES" : "NO");
                m.put("is_like", liked ? "YES" : "NO");
                m.put("is_share", "NO");
                m.put("is_view", "NO");
                list.add(m);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("children_list", list);
            d.put("total_pages", (kids.size() - 1) / PAGE);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_timeline_children_list", b -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : children(s, b)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("children_id", str(c.get("id")));
                m.put("children_name", c.get("child_name"));
                m.put("image", str(c.get("image")));
                m.put("dob", c.get("dob"));
                m.put("gender", c.get("gender"));
                list.add(m);
            }
            if (list.isEmpty()) return StubServer.refuse("No child found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("children_list", list);
            return StubServer.ok("Success", d);
        });
        // A child's own timeline: one entry a month of age up to this month, each showing its
        // newest photo and message (table "timeline_media"); "0" is the sender's first child.
        s.commands.put("get_child_timeline", b -> {
            Map<String, Object> c = timelineChild(s, b);
            if (c == null) return StubServer.refuse("No child found");
            LocalDate dob = date(c.get("dob"));
            long months = dob == null ? 0 : java.time.temporal.ChronoUnit.MONTHS.between(dob, LocalDate.now());
            List<Map<String, Object>> list = new ArrayList<>();
            for (int m = 0; m <= months; m++) {
                Map<String, Object> t = timelineEntry(s, c, m);
                List<Map<String, Object>> media = media(s, t.get("timeline_id"));
                Map<String, Object> last = media.isEmpty() ? null : media.get(media.size() - 1);
                LocalDate on = dob == null ? LocalDate.now() : dob.plusMonths(m);
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("timeline_id", str(t.get("timeline_id")));
                e.put("children_id", str(c.get("id")));
                e.put("child_name", c.get("child_name"));
                e.put("message", last == null ? "" : last.get("message"));
                e.put("update_status", last == null ? "PENDING" : "COMPLETED");
                e.put("image", last == null ? str(c.get("image")) : last.get("image"));
                e.put("day", String.valueOf(on.getDayOfMonth()));
                e.put("month", on.getMonth().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH).toUpperCase());
                e.put("year", String.valueOf(on.getYear()));
                e.put("is_owner", "YES");
                e.putAll(actions(s, t.get("timeline_id"), b));
                e.put("timeline_media_id", last == null ? "0" : str(last.get("timeline_media_id")));
                e.put("total_media_count", String.valueOf(media.size()));
                e.put("child_age_label", (m == 0 ? "Birth" : m + (m == 1 ? " Month" : " Months")) + "##" + SHOWN.format(on));
                list.add(e);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("timeline_list", list);
            return StubServer.ok("Success", d);
        });
        s.commands.put("edit_timeline", b -> {
            Map<String, Object> t = null;
            for (Map<String, Object> x : s.table("timeline")) if (num(x.get("timeline_id")) == num(b.get("timeline_id"))) t = x;
            if (t == null || num(t.get("child_id")) != num(b.get("child_id")) || !children(s, b).contains(child(s, t.get("child_id")))) {
                return StubServer.refuse("Timeline not found");
            }
            if (str(b.get("image")).isEmpty()) return StubServer.refuse("Please upload a picture");
            if (str(b.get("message")).trim().isEmpty()) return StubServer.refuse("Please enter message");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("timeline_media_id", Integer.parseInt(s.newId()));
            m.put("timeline_id", t.get("timeline_id"));
            m.put("image", str(b.get("image")));
            m.put("message", str(b.get("message")).trim());
            m.put("timeline_date", SHOWN.format(LocalDate.now()));
            s.table("timeline_media").add(m);
            return StubServer.ok("Timeline updated successfully", m);
        });
        // The photos of one month's entry, day by day.
        s.commands.put("get_timeline_list_day_wise", b -> {
            Map<String, Object> c = child(s, b.get("child_id"));
            if (c == null || !children(s, b).contains(c)) return StubServer.refuse("Timeline not found");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : media(s, b.get("timeline_id"))) {
                Map<String, Object> e = new LinkedHashMap<>(m);
                e.put("timeline_id", str(m.get("timeline_id")));
                e.put("timeline_media_id", str(m.get("timeline_media_id")));
                e.put("child_id", str(c.get("id")));
                e.put("child_name", c.get("child_name"));
                e.put("dob", c.get("dob"));
                e.putAll(actions(s, m.get("timeline_id"), b));
                list.add(e);
            }
            if (list.isEmpty()) return StubServer.refuse("No picture yet");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("timeline_list", list);
            return StubServer.ok("Success", d);
        });
        // A collage of the child's photos: collage_count of them, the newest first.
        s.commands.put("get_random_child_timline_image", b -> {
            Map<String, Object> c = timelineChild(s, b);
            int n = num(b.get("collage_count"));
            List<String> images = new ArrayList<>();
            if (c != null) {
                for (Map<String, Object> t : s.table("timeline")) {
                    if (num(t.get("child_id")) != num(c.get("id"))) continue;
                    for (Map<String, Object> m : media(s, t.get("timeline_id"))) images.add(0, str(m.get("image")));
                }
            }
            if (n < 3 || images.size() < n) return StubServer.refuse("Add at least " + Math.max(3, n) + " pictures to make a collage");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("collage_list", images.subList(0, n));
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_timeline_action", b -> {
            String type = str(b.get("action_type"));
            if (!type.equals("LIKE") && !type.equals("SHARE") && !type.equals("VIEW")) return StubServer.refuse("Unknown action");
            for (Map<String, Object> a : s.table("timeline_action")) {
                if (type.equals("LIKE") && type.equals(a.get("action_type")) && str(a.get("timeline_id")).equals(str(b.get("timeline_id")))
                        && str(a.get("user_id")).equals(str(b.get("user_id")))) return StubServer.refuse("Already liked");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("timeline_id", str(b.get("timeline_id")));
            a.put("timeline_media_id", str(b.get("timeline_media_id")));
            a.put("user_id", str(b.get("user_id")));
            a.put("action_type", type);
            a.put("action_screen", str(b.get("action_screen")));
            s.table("timeline_action").add(a);
            return StubServer.ok(type.equals("LIKE") ? "Liked" : type.equals("VIEW") ? "Viewed" : "Shared", null).with("action_type", type);
        });
    }

    /**
     * The drive's files and shares: the files of a folder (table "drive_file": drive_folder_id,
     * category_id, list_type FILE or REPORT, listing_type OTHER or MEMO, file fields) in the
     * server's file categories (table "file_category": id, category_name), and what one number
     * shares with another (table "drive_share": drive_share_id, drive_folder_id or drive_file_id,
     * share_from_mobile, share_with_mobile, share_time). Shared folders and files are listed to
     * the number they are shared with, 20 a page; a file added (its S3 address) is kept under its
     * sender; a file its owner deletes goes with its shares and its S3 object; the drive's other lists (the instruction book,
     * the sender's own folders) stay with the command registered before (HomeCommands).
     */
    static void registerDrive(StubServer s) {
        StubServer.Command otherLists = s.commands.get("get_my_drive_data");
        s.commands.put("get_my_drive_data", b -> {
            boolean files = "SHARED_FILE".equals(b.get("request_for"));
            if (!files && !"SHARED_FOLDER".equals(b.get("request_for"))) {
                return otherLists != null ? otherLists.handle(b) : StubServer.refuse("Unknown request");
            }
            String search = str(b.get("search_text")).toLowerCase();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sh : s.table("drive_share")) {
                if (!str(sh.get("share_with_mobile")).equals(str(b.get("mobile")))) continue;
                Map<String, Object> item = files ? driveFile(s, sh.get("drive_file_id")) : driveFolder(s, sh.get("drive_folder_id"));
                if (item == null) continue;
                Map<String, Object> m = new LinkedHashMap<>(item);
                String name = str(item.get(files ? "file_name" : "folder_name"));
                String from = str(sh.get("share_from_mobile"));
                String sharer = "";
                for (Map<String, Object> u : s.table("user")) if (from.equals(u.get("mobile"))) sharer = str(u.get("username"));
                if (!search.isEmpty() && !name.toLowerCase().contains(search) && !from.contains(search)
                        && !sharer.toLowerCase().contains(search)) continue;
                m.put("id", num(item.get(files ? "id" : "folder_id")));
                m.put("drive_share_id", num(sh.get("drive_share_id")));
                m.put("share_from_mobile", from);
                m.put("share_with_mobile", str(sh.get("share_with_mobile")));
                m.put("share_time", str(sh.get("share_time")));
                m.put("username", sharer);
                m.put("is_selected", "NO");
                m.put("showcheck", "NO");
                if (!files) {
                    m.put("total_file_count", String.valueOf(fileCount(s, item.get("folder_id"), false)));
                    m.put("total_memo_count", String.valueOf(fileCount(s, item.get("folder_id"), true)));
                }
                rows.add(m);
            }
            int from = Math.max(0, num(b.get("offset"))) * PAGE;
            if (from > 0 && from >= rows.size()) return StubServer.refuse("No record found");
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("ChannelList", new ArrayList<>());
            list.put("MyFolderList", new ArrayList<>());
            list.put("ShareFolderList", files ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE)));
            list.put("ShareFileList", files ? rows.subList(from, Math.min(rows.size(), from + PAGE)) : new ArrayList<>());
            Map<String, Object> totals = new LinkedHashMap<>();
            totals.put("total_folder", files ? 0 : rows.size());
            totals.put("total_file", files ? rows.size() : 0);
            list.put("totals", StubServer.GSON.toJson(totals));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("data_list", list);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_file_categories", b -> {
            int folder = num(b.get("drive_folder_id"));
            List<Map<String, Object>> cats = new ArrayList<>();
            int reports = 0;
            for (Map<String, Object> f : s.table("drive_file")) {
                if (num(f.get("drive_folder_id")) == folder && "REPORT".equals(f.get("list_type"))) reports++;
            }
            if (reports > 0) cats.add(category(-1, "Reports", reports, 0));
            for (Map<String, Object> c : s.table("file_category")) {
                int count = 0, memos = 0;
                for (Map<String, Object> f : s.table("drive_file")) {
                    if (num(f.get("drive_folder_id")) != folder || num(f.get("category_id")) != num(c.get("id"))
                            || "REPORT".equals(f.get("list_type"))) continue;
                    if ("MEMO".equals(f.get("listing_type"))) memos++;
                    else count++;
                }
                cats.add(category(num(c.get("id")), str(c.get("category_name")), count, memos));
            }
            if (cats.isEmpty()) return StubServer.refuse("No category found");
            String name = "";
            Map<String, Object> f = driveFolder(s, folder);
            if (f != null) name = str(f.get("folder_name"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("cat_list", cats);
            d.put("folder_name", name);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_folder_file_list", b -> {
            boolean reports = "REPORT".equals(b.get("list_type"));
            int category = num(b.get("category_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : s.table("drive_file")) {
                if (num(f.get("drive_folder_id")) != num(b.get("drive_folder_id"))) continue;
                if (reports != "REPORT".equals(f.get("list_type"))) continue;
                if (!reports && category > 0 && num(f.get("category_id")) != category) continue;
                Map<String, Object> m = new LinkedHashMap<>(f);
                m.put("is_owner", str(f.get("user_id")).equals(str(b.get("user_id"))) ? "YES" : "NO");
                list.add(m);
            }
            int from = Math.max(0, num(b.get("offset"))) * PAGE;
            if (from >= list.size()) return StubServer.refuse("No file found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", list.subList(from, Math.min(list.size(), from + PAGE)));
            d.put("channel_list", new ArrayList<>());
            return StubServer.ok("Success", d);
        });
        s.commands.put("delete_file", b -> {
            Map<String, Object> f = driveFile(s, b.get("drive_file_id"));
            if (f == null) return StubServer.refuse("File not found");
            if (!str(f.get("user_id")).equals(str(b.get("user_id")))) return StubServer.refuse("You can delete only your own files");
            s.table("drive_file").remove(f);
            s.table("drive_share").removeIf(sh -> num(sh.get("drive_file_id")) == num(f.get("id")));
            s.objects.remove("/selnero/" + str(f.get("download_key")));
            return StubServer.ok("File deleted successfully", null);
        });
        s.commands.put("add_file", b -> {
            String path = str(b.get("file_path"));
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", Integer.parseInt(s.newId()));
            f.put("user_id", str(b.get("user_id")));
            f.put("mobile", str(b.get("mobile")));
            f.put("drive_folder_id", num(b.get("drive_folder_id")));
            f.put("category_id", num(b.get("category_id")));
            f.put("list_type", "FILE");
            for (String k : new String[]{"listing_type", "file_type", "file_name", "file_path", "file_size", "file_caption", "memo_text", "memo_label"}) {
                f.put(k, str(b.get(k)));
            }
            f.put("caption", str(b.get("file_caption")));
            f.put("download_key", path.substring(path.lastIndexOf('/') + 1));
            f.put("created", SHOWN.format(LocalDate.now()));
            Map<String, Object> u = CommsCommands.user(s, str(b.get("mobile")));
            f.put("name", u == null ? "" : str(u.get("username")));
            f.put("is_selected", "no");
            s.table("drive_file").add(f);
            return StubServer.ok("File added successfully", f);
        });
        s.commands.put("delete_share", b -> {
            for (Map<String, Object> sh : s.table("drive_share")) {
                if (num(sh.get("drive_share_id")) != num(b.get("drive_share_id"))) continue;
                if (!str(sh.get("share_with_mobile")).equals(str(b.get("mobile")))
                        && !str(sh.get("share_from_mobile")).equals(str(b.get("mobile")))) return StubServer.refuse("Share not found");
                s.table("drive_share").remove(sh);
                return StubServer.ok("Unshared successfully", null);
            }
            return StubServer.refuse("Share not found");
        });
    }

    static Map<String, Object> category(int id, String name, int files, int memos) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("category_name", name);
        c.put("total_files", String.valueOf(files));
        c.put("total_memos", String.valueOf(memos));
        return c;
    }

    /** The shares of a folder itself (not of one of its files). */
    static List<Map<String, Object>> folderShares(StubServer s, Map<String, Object> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> sh : s.table("drive_share")) {
            if (num(sh.get("drive_folder_id")) == num(f.get("folder_id")) && num(sh.get("drive_file_id")) == 0) out.add(sh);
        }
        return out;
    }

    /**
     * Whether the patient of a folder carries one of the tags (table "patient_tag": patient_id,
     * patient_type, tag_id): a child by its folder, another patient (table "customer") by number.
     */
    static boolean tagged(StubServer s, Map<String, Object> f, List<String> tags) {
        for (Map<String, Object> t : s.table("patient_tag")) {
            if (!tags.contains(str(t.get("tag_id")))) continue;
            if ("CHILDREN".equals(t.get("patient_type"))) {
                Map<String, Object> c = child(s, t.get("patient_id"));
                if (c != null && num(c.get("folder_id")) == num(f.get("folder_id"))) return true;
            } else {
                for (Map<String, Object> c : s.table("customer")) {
                    if (str(c.get("id")).equals(str(t.get("patient_id"))) && str(c.get("mobile")).equals(str(f.get("patient_mobile")))) return true;
                }
            }
        }
        return false;
    }

    /** A folder of the drive: a folder kept, or a child's own folder. */
    static Map<String, Object> driveFolder(StubServer s, Object id) {
        for (Map<String, Object> f : s.table("folder")) if (num(f.get("folder_id")) == num(id)) return f;
        for (Map<String, Object> c : s.table("child")) {
            if (num(c.get("folder_id")) != num(id)) continue;
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("folder_id", num(c.get("folder_id")));
            f.put("folder_name", c.get("folder_name"));
            f.put("allow_add_file", c.get("allow_add_file"));
            f.put("folder_path", "");
            return f;
        }
        return null;
    }

    static Map<String, Object> driveFile(StubServer s, Object id) {
        for (Map<String, Object> f : s.table("drive_file")) if (num(f.get("id")) == num(id)) return f;
        return null;
    }

    /** The child a timeline request names, or for "0" the sender's first child; null if not theirs. */
    static Map<String, Object> timelineChild(StubServer s, Map<String, Object> b) {
        List<Map<String, Object>> mine = children(s, b);
        if (num(b.get("child_id")) <= 0) return mine.isEmpty() ? null : mine.get(0);
        Map<String, Object> c = child(s, b.get("child_id"));
        return mine.contains(c) ? c : null;
    }

    /** The timeline entry of a child's month m of age, made the first time it is asked for. */
    static Map<String, Object> timelineEntry(StubServer s, Map<String, Object> c, int m) {
        for (Map<String, Object> t : s.table("timeline")) {
            if (num(t.get("child_id")) == num(c.get("id")) && num(t.get("month")) == m) return t;
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("timeline_id", Integer.parseInt(s.newId()));
        t.put("child_id", c.get("id"));
        t.put("month", m);
        s.table("timeline").add(t);
        return t;
    }

    static List<Map<String, Object>> media(StubServer s, Object timelineId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : s.table("timeline_media")) if (num(m.get("timeline_id")) == num(timelineId)) out.add(m);
        return out;
    }

    /** The likes and shares of a timeline entry, and whether the sender gave them. */
    static Map<String, Object> actions(StubServer s, Object timelineId, Map<String, Object> b) {
        int likes = 0, shares = 0;
        boolean liked = false, shared = false;
        for (Map<String, Object> a : s.table("timeline_action")) {
            if (num(a.get("timeline_id")) != num(timelineId)) continue;
            boolean mine = str(a.get("user_id")).equals(str(b.get("user_id")));
            if ("LIKE".equals(a.get("action_type"))) {
                likes++;
                liked |= mine;
            } else if ("SHARE".equals(a.get("action_type"))) {
                shares++;
                shared |= mine;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("like_count", String.valueOf(likes));
        out.put("share_count", String.valueOf(shares));
        out.put("is_like", liked ? "YES" : "NO");
        out.put("is_share", shared ? "YES" : "NO");
        out.put("is_view", "NO");
        return out;
    }

    /** The files (memo false) or the memos (memo true) kept in a folder. */
    static int fileCount(StubServer s, Object folderId, boolean memo) {
        int n = 0;
        for (Map<String, Object> f : s.table("drive_file")) {
            if (num(f.get("drive_folder_id")) == num(folderId) && "MEMO".equals(f.get("listing_type")) == memo) n++;
        }
        return n;
    }

    /** The sender's own folder named by drive_folder_id. */
    static Map<String, Object> folder(StubServer s, Map<String, Object> b) {
        for (Map<String, Object> f : s.table("folder")) {
            if (num(f.get("folder_id")) == num(b.get("drive_folder_id")) && str(f.get("user_id")).equals(str(b.get("user_id")))) return f;
        }
        return null;
    }

    /** The sender's reminder named by medicine_reminder_id. */
    static Map<String, Object> reminder(StubServer s, Map<String, Object> b) {
        for (Map<String, Object> r : s.table("reminder")) {
            if (num(r.get("medicine_reminder_id")) == num(b.get("medicine_reminder_id"))
                    && str(r.get("user_id")).equals(str(b.get("user_id")))) return r;
        }
        return null;
    }

    /** Fills a reminder from the form; a refusal if the form is incomplete. */
    static StubServer.Reply reminder(Map<String, Object> r, Map<String, Object> b) {
        LocalDate start = date(b.get("start_date"));
        if (str(b.get("medicine_name")).trim().isEmpty()) return StubServer.refuse("Please enter medicine name");
        if (start == null) return StubServer.refuse("Please choose start date");
        String duration = str(b.get("duration"));
        r.put("medicine_name", str(b.get("medicine_name")).trim());
        r.put("start_date", SENT.format(start));
        r.put("duration", duration);
        r.put("is_forever", duration.equals("Once") ? "NO" : "YES");
        r.put("end_date", duration.equals("Once") ? SENT.format(start) : "");
        for (String k : new String[]{"remind_at_morning", "remind_at_afternoon", "remind_at_evening", "remind_at_night"}) {
            r.put(k, "YES".equals(b.get(k)) ? "YES" : "NO");
        }
        return null;
    }

    /** Median and one standard deviation at an age in months. */
    static double[] reference(String kind, int m) {
        if (kind.equals("HEIGHT")) {
            double med = 49.9 + 7.6 * Math.sqrt(m);
            return new double[]{med, 0.037 * med};
        }
        if (kind.equals("WEIGHT")) {
            double med = 3.3 + 1.9 * Math.sqrt(m);
            return new double[]{med, 0.12 * med};
        }
        return new double[]{34.5 + 11.5 * (1 - Math.exp(-m / 6.0)) + 0.05 * m, 1.3};
    }

    /** The latest measurement taken at an age of m whole months, and its day: {value or 0, day}. */
    static Object[] measured(StubServer s, Map<String, Object> c, String kind, int m) {
        LocalDate dob = date(c.get("dob"));
        Object[] out = {"0", 0};
        if (dob == null) return out;
        for (Map<String, Object> g : s.table("growth")) {
            if (num(g.get("child_id")) != num(c.get("id")) || str(g.get(kind)).isEmpty()) continue;
            LocalDate on = date(g.get("date"));
            long months = java.time.temporal.ChronoUnit.MONTHS.between(dob, on);
            if (months == m) out = new Object[]{str(g.get(kind)), (int) java.time.temporal.ChronoUnit.DAYS.between(dob.plusMonths(m), on)};
        }
        return out;
    }

    static String f(double v) {
        return String.format(java.util.Locale.ROOT, "%.1f", v);
    }

    /** GREEN given, BLACK cancelled; a pending dose RED when late, YELLOW within a week, else GRAY. */
    static String label(Map<String, Object> v) {
        String status = str(v.get("status"));
        if (status.equals("DONE")) return "GREEN";
        if (status.equals("CANCELED")) return "BLACK";
        LocalDate on = date(v.get("vac_date"));
        if (on.isBefore(LocalDate.now())) return "RED";
        return on.isAfter(LocalDate.now().plusDays(7)) ? "GRAY" : "YELLOW";
    }

    static List<Map<String, Object>> doses(StubServer s, Object childId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : s.table("vaccination")) if (num(v.get("child_id")) == num(childId)) out.add(v);
        return out;
    }

    /** The doses of vac_id_array (a JSON array, or its text) that belong to child_id. */
    static List<Map<String, Object>> picked(StubServer s, Map<String, Object> b) {
        Object ids = b.get("vac_id_array");
        List<Object> list = new ArrayList<>();
        if (ids instanceof List) list.addAll((List<?>) ids);
        else for (String t : str(ids).replaceAll("[\\[\\]\"\\s]", "").split(",")) if (!t.isEmpty()) list.add(t);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : list) {
            Map<String, Object> v = vaccination(s, id);
            if (v != null && num(v.get("child_id")) == num(b.get("child_id"))) out.add(v);
        }
        return out;
    }

    static Map<String, Object> vaccination(StubServer s, Object id) {
        for (Map<String, Object> r : s.table("vaccination")) {
            if (num(r.get("id")) == num(id)) return r;
        }
        return null;
    }

    /** A date as the app sends it (d-M-yyyy) or shows it (dd-MM-yyyy); null if it is neither. */
    static LocalDate date(Object o) {
        try {
            return LocalDate.parse(str(o).trim(), SENT);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The children the sender may see. */
    static List<Map<String, Object>> children(StubServer s, Map<String, Object> b) {
        if (num(b.get("role_id")) == 5) return new ArrayList<>(s.table("child"));
        List<Map<String, Object>> out = new ArrayList<>();
        String mobile = str(b.get("mobile"));
        for (Map<String, Object> r : s.table("child")) {
            if (str(r.get("mobile")).endsWith(mobile.startsWith("+91") ? mobile.substring(3) : mobile)) out.add(r);
        }
        return out;
    }

    static Map<String, Object> child(StubServer s, Object id) {
        for (Map<String, Object> r : s.table("child")) {
            if (num(r.get("id")) == num(id)) return r;
        }
        return null;
    }

    private static void fill(Map<String, Object> r, Map<String, Object> b) {
        r.put("child_name", str(b.get("child_name")));
        r.put("mobile", str(b.get("mobile")));
        r.put("dob", str(b.get("dob")));
        r.put("gender", str(b.get("gender")));
        r.put("birth_weigh", str(b.get("birth_weight")));
        r.put("birth_height", str(b.get("birth_height")));
        r.put("birth_head_circumference", str(b.get("birth_head_circumference")));
        r.put("blood_group", str(b.get("blood_group")));
        r.put("image", str(b.get("image")));
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return (int) Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private PatientCommands() {
    }
}
