/*
 * Part of StubServer: the commands of the appointment staff's own settings (a new member, breaks,
 * addresses, service), of a service's detail, of a category's edit, and of the hospital (doctors,
 * departments, branches). It answers from the tables AppointmentCommands keeps
 * ("appointment_staff", "staff_hours", "appointment_service" with its "staff_ids",
 * "appointment_category" with its "service_ids", "appointment_address", "hospital_address") and
 * from its own: "staff_break" (staff_id, appointment_day_time_id, time_from, time_to),
 * "staff_address" (staff_id, address_id, from_time, to_time), "hospital_doctor" (the profile the
 * hospital's doctor form sends), "hospital_department" (name, image) and "doctor_category"
 * (category_name). A command AppointmentCommands already answers is left to it.
 */
package stubserver;

import static stubserver.AppointmentCommands.row;
import static stubserver.AppointmentCommands.str;
import static stubserver.AppointmentCommands.week;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

final class HospitalCommands {

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    static void register(StubServer s) {
        registerStaff(s);
        registerServices(s);
        registerHospital(s);
    }

    /** A staff member: added, his breaks, his addresses and his one service. */
    private static void registerStaff(StubServer s) {
        s.commands.putIfAbsent("appointment_add_staff_profile", b -> {
            String mobile = str(b.get("mobile")).trim();
            for (Map<String, Object> r : s.table("appointment_staff")) {
                if (!mobile.isEmpty() && mobile.equals(str(r.get("mobile")))) return StubServer.refuse("This mobile is already a staff member");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", AppointmentCommands.newId(s, "appointment_staff"));
            for (String k : new String[]{"name", "sub_title", "mobile", "experience", "profile_photo", "is_online_consulting"}) {
                r.put(k, str(b.get(k)));
            }
            s.table("appointment_staff").add(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("staff_id", Integer.parseInt(str(r.get("id"))));
            return StubServer.ok("Staff added", d);
        });
        s.commands.putIfAbsent("get_appointment_staff_breaks", b -> {
            String staff = str(b.get("staff_id"));
            if (row(s, "appointment_staff", staff).isEmpty()) return StubServer.refuse("Staff not found");
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> h : week(s, staff)) {
                String hour = str(h.get("appointment_staff_hour_id"));
                List<Map<String, Object>> inner = new ArrayList<>();
                for (Map<String, Object> br : s.table("staff_break")) {
                    if (staff.equals(br.get("staff_id")) && hour.equals(br.get("appointment_day_time_id"))) {
                        Map<String, Object> e = new LinkedHashMap<>();
                        e.put("time_from", br.get("time_from"));
                        e.put("time_to", br.get("time_to"));
                        inner.add(e);
                    }
                }
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("appointment_day_time_id", Integer.parseInt(hour));
                day.put("day_name", DAYS[Integer.parseInt(str(h.get("day"))) - 1]);
                day.put("status", h.get("status"));
                day.put("total_break_count", inner.size());
                day.put("inner_break", inner);
                days.add(day);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("break_list", days);
            return StubServer.ok("Success", d);
        });
        // The breaks sent replace the member's breaks; each names the day (hour row) it falls on.
        s.commands.putIfAbsent("appointment_edit_staff_breaks", b -> {
            String staff = str(b.get("staff_id"));
            List<String> hours = new ArrayList<>();
            for (Map<String, Object> h : week(s, staff)) hours.add(str(h.get("appointment_staff_hour_id")));
            List<Map<String, Object>> breaks = new ArrayList<>();
            flatten(b.get("data_array"), breaks);
            for (Map<String, Object> e : breaks) {
                if (!hours.contains(str(e.get("appointment_day_time_id")))) return StubServer.refuse("Day not found");
            }
            s.table("staff_break").removeIf(r -> staff.equals(r.get("staff_id")));
            for (Map<String, Object> e : breaks) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("staff_id", staff);
                r.put("appointment_day_time_id", str(e.get("appointment_day_time_id")));
                r.put("time_from", str(e.get("time_from")));
                r.put("time_to", str(e.get("time_to")));
                s.table("staff_break").add(r);
            }
            return StubServer.ok("Breaks saved", null);
        });
        s.commands.putIfAbsent("get_appointment_staff_address", b -> {
            String staff = str(b.get("staff_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.table("appointment_address")) {
                Map<String, Object> kept = null;
                for (Map<String, Object> sa : s.table("staff_address")) {
                    if (staff.equals(sa.get("staff_id")) && str(a.get("id")).equals(sa.get("address_id"))) kept = sa;
                }
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", str(a.get("id")));
                e.put("address", a.get("address"));
                e.put("place", a.get("place"));
                e.put("is_associated", kept == null ? "NO" : "YES");
                e.put("from_time", kept == null ? "09:00 AM" : kept.get("from_time"));
                e.put("to_time", kept == null ? "05:00 PM" : kept.get("to_time"));
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No address found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("address_list", rows);
            return StubServer.ok("Success", d);
        });
        // Each entry is "address_id##from##to"; the entries sent replace the member's addresses.
        s.commands.putIfAbsent("appointment_edit_staff_address", b -> {
            String staff = str(b.get("staff_id"));
            List<Map<String, Object>> kept = new ArrayList<>();
            for (Object o : (List<?>) b.get("address_ids_array")) {
                String[] p = str(o).split("##");
                if (p.length != 3 || row(s, "appointment_address", p[0]).isEmpty()) return StubServer.refuse("Address not found");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("staff_id", staff);
                r.put("address_id", p[0]);
                r.put("from_time", p[1]);
                r.put("to_time", p[2]);
                kept.add(r);
            }
            s.table("staff_address").removeIf(r -> staff.equals(r.get("staff_id")));
            s.table("staff_address").addAll(kept);
            return StubServer.ok("Addresses saved", null);
        });
        s.commands.putIfAbsent("get_appointment_staff_services", b -> {
            String staff = str(b.get("staff_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sv : s.table("appointment_service")) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("service_id", Integer.parseInt(str(sv.get("id"))));
                e.put("service_name", sv.get("name"));
                e.put("service_slot_duration", str(sv.get("service_slot_duration")));
                e.put("is_associated", ids(sv, "staff_ids").contains(staff) ? "YES" : "NO");
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No service found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_list", rows);
            return StubServer.ok("Success", d);
        });
        // A member gives one service: he leaves the others.
        s.commands.putIfAbsent("appointment_edit_staff_service", b -> {
            String staff = str(b.get("staff_id"));
            Map<String, Object> chosen = row(s, "appointment_service", str(b.get("services_id")));
            if (chosen.isEmpty()) return StubServer.refuse("Select a service");
            for (Map<String, Object> sv : s.table("appointment_service")) ids(sv, "staff_ids").remove(staff);
            ids(chosen, "staff_ids").add(staff);
            return StubServer.ok("Service saved", null);
        });
    }

    /** A service's detail and deletion; a category's edit and its services. */
    private static void registerServices(StubServer s) {
        s.commands.putIfAbsent("get_appointment_service_detail", b -> {
            Map<String, Object> sv = row(s, "appointment_service", str(b.get("service_id")));
            if (sv.isEmpty()) return StubServer.refuse("Service not found");
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", Integer.parseInt(str(sv.get("id"))));
            e.put("name", sv.get("name"));
            e.put("service_amount", str(sv.get("service_amount")));
            e.put("service_slot_duration", str(sv.get("service_slot_duration")));
            e.put("service_image", str(sv.get("service_image")));
            List<Map<String, Object>> staff = new ArrayList<>();
            for (String id : ids(sv, "staff_ids")) {
                Map<String, Object> r = row(s, "appointment_staff", id);
                if (!r.isEmpty()) staff.add(named("name", r.get("name"), id));
            }
            List<Map<String, Object>> categories = new ArrayList<>();
            for (Map<String, Object> c : s.table("appointment_category")) {
                if (ids(c, "service_ids").contains(str(sv.get("id")))) categories.add(named("name", c.get("name"), str(c.get("id"))));
            }
            List<Map<String, Object>> addresses = new ArrayList<>();
            for (String id : ids(sv, "address_ids")) {
                Map<String, Object> r = row(s, "appointment_address", id);
                if (!r.isEmpty()) addresses.add(named("address", r.get("address"), id));
            }
            e.put("staff_count", staff.size());
            e.put("staff_list", staff);
            e.put("category_count", categories.size());
            e.put("category_list", categories);
            e.put("address_count", addresses.size());
            e.put("address_list", addresses);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_detail", e);
            return StubServer.ok("Success", d);
        });
        s.commands.putIfAbsent("delete_appointment_service", b -> {
            String id = str(b.get("service_id"));
            Map<String, Object> sv = row(s, "appointment_service", id);
            if (sv.isEmpty()) return StubServer.refuse("Service not found");
            s.table("appointment_service").remove(sv);
            for (Map<String, Object> c : s.table("appointment_category")) ids(c, "service_ids").remove(id);
            return StubServer.ok("Service deleted", null);
        });
        s.commands.putIfAbsent("edit_appointment_category", b -> {
            Map<String, Object> c = row(s, "appointment_category", str(b.get("category_id")));
            if (c.isEmpty()) return StubServer.refuse("Category not found");
            if (str(b.get("name")).trim().isEmpty()) return StubServer.refuse("Enter a category name");
            c.put("name", str(b.get("name")).trim());
            c.put("image", str(b.get("image")));
            return StubServer.ok("Category updated", null);
        });
        // Every service, with whether the category holds it; the service id travels as "address_id".
        s.commands.putIfAbsent("get_all_service_list_for_category", b -> {
            Map<String, Object> c = row(s, "appointment_category", str(b.get("category_id")));
            if (c.isEmpty()) return StubServer.refuse("Category not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sv : s.table("appointment_service")) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("address_id", Integer.parseInt(str(sv.get("id"))));
                e.put("name", sv.get("name"));
                e.put("is_linked", ids(c, "service_ids").contains(str(sv.get("id"))) ? "YES" : "NO");
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No service found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_list", rows);
            return StubServer.ok("Success", d);
        });
        // The services sent become the category's services.
        s.commands.putIfAbsent("edit_service_from_category", b -> {
            Map<String, Object> c = row(s, "appointment_category", str(b.get("category_id")));
            if (c.isEmpty()) return StubServer.refuse("Category not found");
            List<String> chosen = new ArrayList<>(new TreeSet<>(strings(b.get("services_ids_array"))));
            for (String id : chosen) if (row(s, "appointment_service", id).isEmpty()) return StubServer.refuse("Service not found");
            if (!str(b.get("name")).trim().isEmpty()) c.put("name", str(b.get("name")).trim());
            c.put("service_ids", chosen);
            return StubServer.ok("Category services saved", null);
        });
    }

    /** The hospital: its departments, branches ("hospital_address") and doctors. */
    private static void registerHospital(StubServer s) {
        // Departments; "address_id" names a doctor (the doctors' form) or a branch (the branches'
        // form) whose departments come back associated; INDEX lists those under a letter.
        s.commands.putIfAbsent("hospital_get_department_list", b -> {
            String search = str(b.get("search")).toLowerCase(Locale.ENGLISH);
            boolean index = "INDEX".equals(b.get("request_from"));
            String owner = str(b.get("address_id"));
            List<String> chosen = new ArrayList<>();
            Map<String, Object> doctor = row(s, "hospital_doctor", owner);
            if (!doctor.isEmpty()) chosen.add(str(doctor.get("department_id")));
            chosen.addAll(strings(row(s, "hospital_address", owner).get("department_string")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("hospital_department")) {
                String name = str(r.get("name")).toLowerCase(Locale.ENGLISH);
                if (!search.isEmpty() && !(index ? name.startsWith(search) : name.contains(search))) continue;
                Map<String, Object> e = department(r);
                e.put("is_associated", chosen.contains(str(r.get("id"))) ? "YES" : "NO");
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No department found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.putIfAbsent("hospital_department_alpha_list", b -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("alphabet", letters(s.table("hospital_department")));
            return StubServer.ok("Success", d);
        });
        s.commands.putIfAbsent("hospital_manage_department", b -> {
            String action = str(b.get("action_type"));
            Map<String, Object> r = row(s, "hospital_department", str(b.get("department_id")));
            if (action.equals("DELETE")) {
                if (r.isEmpty()) return StubServer.refuse("Department not found");
                for (Map<String, Object> doc : s.table("hospital_doctor")) {
                    if (str(r.get("id")).equals(str(doc.get("department_id")))) return StubServer.refuse("Doctors still work in this department");
                }
                s.table("hospital_department").remove(r);
                return StubServer.ok("Department deleted", null);
            }
            String name = str(b.get("name")).trim();
            if (name.isEmpty()) return StubServer.refuse("Enter a department name");
            for (Map<String, Object> o : s.table("hospital_department")) {
                if (o != r && name.equalsIgnoreCase(str(o.get("name")))) return StubServer.refuse("This department already exists");
            }
            if (action.equals("ADD")) {
                r = new LinkedHashMap<>();
                r.put("id", s.newId());
                s.table("hospital_department").add(r);
            } else if (!action.equals("UPDATE") || r.isEmpty()) {
                return StubServer.refuse("Department not found");
            }
            r.put("name", name);
            r.put("image", str(b.get("image")));
            return StubServer.ok(action.equals("ADD") ? "Department added" : "Department updated", null);
        });
        // Branches: the form's fields as sent; the address list is AppointmentCommands'.
        s.commands.putIfAbsent("hospital_manage_address", b -> {
            String action = str(b.get("action_type"));
            Map<String, Object> r = row(s, "hospital_address", str(b.get("address_id")));
            if (action.equals("DELETE")) {
                if (r.isEmpty()) return StubServer.refuse("Address not found");
                s.table("hospital_address").remove(r);
                return StubServer.ok("Address deleted", null);
            }
            if (action.equals("ADD")) {
                r = new LinkedHashMap<>();
                r.put("id", s.newId());
                r.put("is_associated", "NO");
                s.table("hospital_address").add(r);
            } else if (!action.equals("UPDATE") || r.isEmpty()) {
                return StubServer.refuse("Address not found");
            }
            for (String k : new String[]{"address", "place", "country_id", "state_id", "city_id", "department_string",
                    "latitude", "longitude", "pincode", "contact_number", "emergency_number"}) {
                r.put(k, str(b.get(k)));
            }
            if (b.get("image") != null) r.put("image", str(b.get("image")));
            return StubServer.ok(action.equals("ADD") ? "Address added" : "Address updated", null);
        });
        // Doctors and receptionists ("hospital_doctor"), with the departments and categories to
        // choose from.
        s.commands.putIfAbsent("hospital_get_doctor_list", b -> {
            String search = str(b.get("search")).toLowerCase(Locale.ENGLISH);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("hospital_doctor")) {
                if (!search.isEmpty() && !str(r.get("name")).toLowerCase(Locale.ENGLISH).contains(search)) continue;
                rows.add(doctor(s, r));
            }
            List<Map<String, Object>> departments = new ArrayList<>();
            for (Map<String, Object> r : s.table("hospital_department")) {
                Map<String, Object> e = department(r);
                e.put("is_associated", "NO");
                departments.add(e);
            }
            List<Map<String, Object>> categories = new ArrayList<>();
            for (Map<String, Object> r : s.table("doctor_category")) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", Integer.parseInt(str(r.get("id"))));
                e.put("category_name", r.get("category_name"));
                e.put("is_selected", "NO");
                categories.add(e);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            d.put("alphabet", letters(s.table("hospital_doctor")));
            d.put("department", departments);
            d.put("category_list", categories);
            // With no doctor kept the list is empty, still a success: the form takes its categories from it.
            return StubServer.ok(rows.isEmpty() ? "No doctor found" : "Success", d);
        });
        s.commands.putIfAbsent("hospital_get_doctor_list_all", b -> {
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map<String, Object> dep : s.table("hospital_department")) {
                List<Map<String, Object>> doctors = new ArrayList<>();
                for (Map<String, Object> r : s.table("hospital_doctor")) {
                    if (str(dep.get("id")).equals(str(r.get("department_id")))) doctors.add(doctor(s, r));
                }
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("name", dep.get("name"));
                g.put("image", str(dep.get("image")));
                g.put("doctor_list", doctors);
                groups.add(g);
            }
            if (groups.isEmpty()) return StubServer.refuse("No department found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("department", groups);
            return StubServer.ok("Success", d);
        });
        s.commands.putIfAbsent("hospital_get_doctor_detail", b -> {
            Map<String, Object> r = row(s, "hospital_doctor", str(b.get("doctor_id")));
            if (r.isEmpty()) return StubServer.refuse("Doctor not found");
            Map<String, Object> e = new LinkedHashMap<>();
            for (String k : new String[]{"name", "education", "registration_number", "show_fees", "show_mobile", "role", "fees",
                    "address", "email", "doctor_mobile", "description", "profile_photo"}) {
                e.put(k, str(r.get(k)));
            }
            for (String k : new String[]{"department_id", "category_id", "country_id", "state_id", "city_id"}) {
                e.put(k, str(r.get(k)).isEmpty() ? 0 : Integer.parseInt(str(r.get(k))));
            }
            e.put("doctor_id", Integer.parseInt(str(r.get("id"))));
            String[] exp = str(r.get("experience")).isEmpty() ? new String[]{"0", "0"} : str(r.get("experience")).split("\\.");
            e.put("experience_year", exp[0]);
            e.put("experience_month", exp.length > 1 ? exp[1] : "0");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("detail", e);
            return StubServer.ok("Success", d);
        });
        s.commands.putIfAbsent("hospital_manage_doctor_profile", b -> manageDoctor(s, b));
    }

    /**
     * The hospital's doctor form: ADD (doctor_id 0), UPDATE or DELETE of the doctor the body names.
     * The form always sends the staff's "role"; the owner's own profile form does not.
     */
    static StubServer.Reply manageDoctor(StubServer s, Map<String, Object> b) {
        String action = str(b.get("action_type"));
        Map<String, Object> r = row(s, "hospital_doctor", str(b.get("doctor_id")));
        if (action.equals("DELETE")) {
            if (r.isEmpty()) return StubServer.refuse("Doctor not found");
            s.table("hospital_doctor").remove(r);
            return StubServer.ok("Staff deleted", null);
        }
        String mobile = str(b.get("doctor_mobile"));
        for (Map<String, Object> o : s.table("hospital_doctor")) {
            if (o != r && mobile.equals(str(o.get("doctor_mobile")))) return StubServer.refuse("This mobile is already a staff member");
        }
        if (row(s, "hospital_department", str(b.get("department_id"))).isEmpty()) return StubServer.refuse("Select a department");
        if (action.equals("ADD")) {
            r = new LinkedHashMap<>();
            r.put("id", s.newId());
            s.table("hospital_doctor").add(r);
        } else if (!action.equals("UPDATE") || r.isEmpty()) {
            return StubServer.refuse("Doctor not found");
        }
        for (String k : new String[]{"name", "email", "address", "education", "registration_number", "doctor_mobile", "description",
                "subscriber_count", "fees", "department_id", "address_id", "category_id", "role", "show_mobile", "show_fees",
                "country_id", "state_id", "city_id", "current_working", "experience", "profile_photo"}) {
            r.put(k, str(b.get(k)));
        }
        return StubServer.ok(action.equals("ADD") ? "Staff added" : "Staff updated", null);
    }

    /** A doctor as the hospital's lists read him. */
    private static Map<String, Object> doctor(StubServer s, Map<String, Object> r) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("doctor_id", str(r.get("id")));
        e.put("name", r.get("name"));
        e.put("sub_title", str(r.get("education")));
        e.put("mobile", str(r.get("doctor_mobile")));
        e.put("image", str(r.get("profile_photo")));
        e.put("category", str(row(s, "hospital_department", str(r.get("department_id"))).get("name")));
        e.put("staff_type", str(r.get("role")).isEmpty() ? "DOCTOR" : r.get("role"));
        e.put("firebase_token", "");
        e.put("show_chat", "YES");
        e.put("show_mobile", str(r.get("show_mobile")).isEmpty() ? "NO" : r.get("show_mobile"));
        e.put("time_array", new ArrayList<>());
        return e;
    }

    private static Map<String, Object> department(Map<String, Object> r) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", Integer.parseInt(str(r.get("id"))));
        e.put("name", r.get("name"));
        e.put("image", str(r.get("image")));
        return e;
    }

    /** The first letters of the records' names, each once, in order. */
    private static List<Map<String, Object>> letters(List<Map<String, Object>> rows) {
        TreeSet<String> first = new TreeSet<>();
        for (Map<String, Object> r : rows) {
            String name = str(r.get("name")).trim();
            if (!name.isEmpty()) first.add(name.substring(0, 1).toUpperCase(Locale.ENGLISH));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String l : first) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("charactor", l);
            out.add(e);
        }
        return out;
    }

    /** The maps of a JSON array, at any depth of nesting. */
    @SuppressWarnings("unchecked")
    private static void flatten(Object o, List<Map<String, Object>> out) {
        if (o instanceof Map) out.add((Map<String, Object>) o);
        else if (o instanceof List) for (Object e : (List<?>) o) flatten(e, out);
    }

    private static List<String> strings(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof List) for (Object e : (List<?>) o) out.add(str(e));
        else if (o != null && !str(o).isEmpty()) out.addAll(Arrays.asList(str(o).split(",")));
        return out;
    }

    /** The ids a record links to under a key, kept in the record as a list. */
    @SuppressWarnings("unchecked")
    private static List<String> ids(Map<String, Object> r, String key) {
        Object l = r.get(key);
        if (!(l instanceof List)) {
            l = new ArrayList<String>();
            r.put(key, l);
        }
        return (List<String>) l;
    }

    private static Map<String, Object> named(String key, Object value, String id) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", id);
        e.put(key, value);
        return e;
    }

    private HospitalCommands() {
    }
}
