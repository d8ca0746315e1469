/*
 * Part of StubServer: the commands of appointments (new flow, and the old flow in OldFlow). What
 * it answers comes from what it keeps: the doctor's setting ("doctor_setting": days or dates,
 * service ids, addresses with their hours, in the shape update_doctor_appointment_setting sends),
 * the services ("appointment_service": name, service_amount, service_slot_duration), the
 * addresses ("appointment_address"), the doctors' profiles ("appointment_staff"), the booked
 * appointments ("appointment") and the blocked slots ("blocked_slot"); a doctor's consult prices
 * are those of his telemedicine services (PaymentCommands). Slots are cut from an
 * address's hours by the service's slot length; a slot is BOOKED when an appointment holds it,
 * BLOCKED when a block holds it. Booking dates come as yyyy-MM-dd or dd-MMM-yyyy and are kept
 * as yyyy-MM-dd.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AppointmentCommands {

    private static final int DAYS_AHEAD = 7;

    static void register(StubServer s) {
        s.commands.put("new_quick_appointment", b -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("profile", profile(s, str(b.get("doctor_id"))));
            List<Map<String, Object>> days = days(s, str(b.get("doctor_id")));
            if (days.isEmpty()) return StubServer.refuse("No date is open for booking");
            d.put("day_list", days);
            String date = part(str(days.get(0).get("date")), 4);
            fill(s, b, d, date, "0", "0");
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_appointment_request_data", b -> {
            if (settingFor(s, str(b.get("doctor_id")), str(b.get("date"))) == null) {
                return StubServer.refuse("No appointment on this date");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            fill(s, b, d, str(b.get("date")), str(b.get("service_id")), str(b.get("address_id")));
            return StubServer.ok("Success", d);
        });
        s.commands.put("check_appointment_validity", b -> {
            String taken = taken(s, b);
            if (taken != null) return StubServer.refuse(taken);
            Map<String, Object> p = profile(s, str(b.get("doctor_id")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total_booked_appointment", booked(s, b).size());
            d.put("payment_mode", p.get("payment_mode"));
            d.put("convenience_fee", p.get("fees"));
            d.put("label", "Appointment fee");
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_new_appointment", b -> {
            String taken = taken(s, b);
            if (taken != null) return StubServer.refuse(taken);
            Map<String, Object> a = new LinkedHashMap<>(b);
            a.put("id", s.newId());
            if (str(b.get("customer_id")).equals("0") && str(b.get("children_id")).equals("0")) {
                a.put("customer_id", customer(s, b));
            } else {
                known(s, a);
            }
            a.put("booking_date", day(str(b.get("booking_date"))));
            // The old flow's page names no service: its booking is for the service the page shows.
            if (str(b.get("service_id")).isEmpty()) {
                a.put("service_id", OldFlow.service(s, settingFor(s, str(b.get("doctor_id")), str(a.get("booking_date")))));
            }
            a.put("status", "BOOKED");
            a.put("payment_status", "PENDING");
            s.table("appointment").add(a);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appointment_id", Integer.parseInt(str(a.get("id"))));
            d.put("time", a.get("slot_time"));
            d.put("token_number", str(a.get("queue_number")));
            d.put("customer_list", recent(s, b));
            return StubServer.ok("Appointment booked successfully", d);
        });
        OldFlow.register(s);
        s.commands.put("blocked_appointment_slot", b -> {
            String date = day(str(b.get("date")));
            String doctor = str(b.get("doctor_id"));
            s.table("blocked_slot").removeIf(r -> doctor.equals(r.get("doctor_id")) && date.equals(r.get("date"))
                    && str(b.get("block_by")).equals(r.get("block_by")));
            String slots = str(b.get("slot_string"));
            if (!slots.equals("CLEAR") && !slots.isEmpty()) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", s.newId());
                r.put("doctor_id", doctor);
                r.put("date", date);
                r.put("address_id", str(b.get("address_id")));
                r.put("block_by", str(b.get("block_by")));
                r.put("slot_string", slots);
                r.put("message", b.get("message"));
                s.table("blocked_slot").add(r);
                return StubServer.ok("Blocked successfully", null);
            }
            return StubServer.ok("Unblocked successfully", null);
        });
        s.commands.put("new_get_doctor_appointment_list", b -> {
            String doctor = str(b.get("doctor_id"));
            List<Map<String, Object>> days = days(s, doctor);
            if (days.isEmpty()) return StubServer.refuse("Appointment setting not found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("profile", profile(s, doctor));
            d.put("day_list", days);
            String date = day(str(b.get("booking_date")));
            if (date.isEmpty()) date = part(str(days.get(0).get("date")), 4);
            fill(s, b, d, date, str(b.get("service_id")), str(b.get("address_id")));
            String service = str(b.get("service_id"));
            String address = str(b.get("address_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String f : new String[]{"TOTAL", "BOOKED", "CANCELED", "CLOSED"}) counts.put(f, 0);
            String filter = str(b.get("appointment_status"));
            for (Map<String, Object> a : s.table("appointment")) {
                if (!doctor.equals(str(a.get("doctor_id"))) || !date.equals(str(a.get("booking_date")))) continue;
                if (!service.equals("0") && !service.isEmpty() && !service.equals(str(a.get("service_id")))) continue;
                if (!address.equals("0") && !address.isEmpty() && !address.equals(str(a.get("address_id")))) continue;
                String status = str(a.get("status"));
                counts.put("TOTAL", counts.get("TOTAL") + 1);
                counts.merge(status, 1, Integer::sum);
                if (filter.isEmpty() || filter.equals("TOTAL") || "YES".equals(b.get("first_load")) || filter.equals(status)) {
                    rows.add(listed(s, a));
                }
            }
            List<Map<String, Object>> filters = new ArrayList<>();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("filter_name", e.getKey());
                f.put("filter_count", String.valueOf(e.getValue()));
                filters.add(f);
            }
            d.put("filter_list", filters);
            d.put("appointment_list", rows);
            return StubServer.ok("Success", d);
        });
        // Row actions: each changes the kept appointment the body names.
        action(s, "cancel_appointment", "Appointment canceled", (a, b) -> {
            a.put("status", "CANCELED");
            a.put("cancel_by", b.get("cancel_by"));
            a.put("cancel_message", b.get("message"));
        });
        action(s, "close_appointment", "Appointment closed", (a, b) -> a.put("status", "CLOSED"));
        s.commands.put("appointment_skip", b -> OldFlow.step(s, b, "is_skip", "YES", "Appointment skipped"));
        action(s, "refund_appointment", "Payment refunded", (a, b) -> a.put("payment_status", "REFUNDED"));
        action(s, "show_emergency_on_tracker", "Shown on tracker", (a, b) -> a.put("emergency_appointment", "YES"));
        action(s, "add_appointment_reminder", "Reminder saved", (a, b) -> {
            a.put("reminder_date", b.get("reminder_date"));
            a.put("reminder_message", b.get("reminder_message"));
        });
        action(s, "reschedule_appointment", "Appointment rescheduled", (a, b) -> {
            a.put("rescheduled", "YES");
            if (b.get("booking_date") != null) b.put("booking_date", day(str(b.get("booking_date"))));
            for (String k : new String[]{"booking_date", "slot_time", "service_id", "address_id", "queue_number"}) {
                if (b.get(k) != null) a.put(k, str(b.get(k)));
            }
        });
        // The services and the extra time an appointment holds on the tracker: LIST gives the
        // practice's services (the booked one by default) with the tracker's time choices, ticked
        // as kept; ADD keeps the chosen services ("tracker_services") or time ("tracker_time").
        s.commands.put("tracker_manage_service", b -> {
            Map<String, Object> a = row(s, "appointment", str(b.get("appointment_id")));
            if (a.isEmpty()) return StubServer.refuse("Appointment not found");
            String time = str(a.get("tracker_time"));
            if ("ADD".equals(b.get("action_type"))) {
                String sent = str(b.get("list_array"));
                List<Map<String, Object>> chosen = list(sent.isEmpty() ? null
                        : ((Map<?, ?>) StubServer.GSON.fromJson(sent, Map.class)).get("template_array"));
                List<String> picked = new ArrayList<>();
                String type = str(b.get("selected_type"));
                for (Map<String, Object> c : chosen) picked.add(str(c.get(type.equals("SERVICE") ? "service_id" : "service_name")));
                if (type.equals("SERVICE")) {
                    a.put("tracker_services", picked);
                } else if (type.equals("TEMPLATE") || type.equals("TIME_STRING")) {
                    if (picked.isEmpty()) return StubServer.refuse("Select a time");
                    a.put("tracker_time", String.join(",", picked));
                } else {
                    return StubServer.refuse("Unknown type " + type);
                }
                return StubServer.ok("Tracker updated", null);
            }
            List<?> kept = a.get("tracker_services") instanceof List ? (List<?>) a.get("tracker_services") : new ArrayList<>();
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map<String, Object> sv : s.table("appointment_service")) {
                String id = str(sv.get("id"));
                boolean own = id.equals(str(a.get("service_id")));
                services.add(choice(id, str(sv.get("name")), own || kept.contains(id), own));
            }
            List<Map<String, Object>> template = new ArrayList<>();
            for (int m = 15; m <= 60; m += 15) {
                template.add(choice(String.valueOf(m / 15), m + " Min", Arrays.asList(time.split(",")).contains(m + " Min"), false));
            }
            String[] hm = time.contains("##") ? time.split("##") : new String[]{"0 Hour", "0 Min"};
            List<Map<String, Object>> hours = new ArrayList<>();
            for (int h = 0; h <= 5; h++) hours.add(choice(String.valueOf(h), h + " Hour", hm[0].equals(h + " Hour"), false));
            List<Map<String, Object>> minutes = new ArrayList<>();
            for (int m = 0; m < 60; m += 5) minutes.add(choice(String.valueOf(m), m + " Min", hm[1].equals(m + " Min"), false));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", services);
            d.put("template", template);
            d.put("hours", hours);
            d.put("minutes", minutes);
            return StubServer.ok("Success", d);
        });
        // The signed-in patient's own appointments: those he booked.
        s.commands.put("get_customer_appointment_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.table("appointment")) {
                if (!str(b.get("user_id")).equals(str(a.get("user_id")))) continue;
                Map<String, Object> l = listed(s, a);
                Map<String, Object> doctor = row(s, "appointment_staff", str(a.get("doctor_id")));
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"appointment_id", "service_id", "service_name", "customer_name", "appointment_datetime",
                        "appointment_time", "service_amount", "status", "cancel", "reschedule", "address", "address_id",
                        "doctor_id", "queue_number", "payment_via", "pay", "show_fees", "payment_status", "service_duration"}) {
                    r.put(k, l.get(k));
                }
                r.put("staff_name", doctor.get("name"));
                r.put("designation", doctor.getOrDefault("sub_title", ""));
                r.put("doctor_image", doctor.getOrDefault("profile_photo", ""));
                r.put("doctor_mobile", doctor.getOrDefault("mobile", ""));
                r.put("mobile", a.get("customer_mobile"));
                r.put("chat", "BOOKED".equals(a.get("status")) && "CHAT".equals(a.get("consult_type")) ? "YES" : "NO");
                r.put("video", "BOOKED".equals(a.get("status")) && "VIDEO".equals(a.get("consult_type")) ? "YES" : "NO");
                r.put("whats_app_video", "NO");
                r.put("allow_send_text", "YES");
                r.put("message_string", "");
                r.put("timestamp", String.valueOf(epoch(str(a.get("booking_date")), str(a.get("slot_time")))));
                rows.add(r);
            }
            int offset = b.get("offset") == null ? 0 : Integer.parseInt(str(b.get("offset")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appointment_list", rows.subList(Math.min(rows.size(), offset * 20), Math.min(rows.size(), offset * 20 + 20)));
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_customer_appointment_history", b -> {
            String key = "CHILDREN".equals(b.get("user_type")) ? "children_id" : "customer_id";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.table("appointment")) {
                if (str(b.get("doctor_id")).equals(str(a.get("doctor_id")))
                        && str(b.get("customer_id")).equals(str(a.get(key)))) {
                    rows.add(listed(s, a));
                }
            }
            if (rows.isEmpty()) return StubServer.refuse("No appointment found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appointment_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_appointment_reminder_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.table("appointment")) {
                if (!str(b.get("doctor_id")).equals(str(a.get("doctor_id"))) || str(a.get("reminder_date")).isEmpty()) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("appointment_id", str(a.get("id")));
                r.put("customer_name", a.get("customer_name"));
                r.put("customer_mobile", a.get("customer_mobile"));
                r.put("profile_photo", "");
                r.put("reminder_date", a.get("reminder_date"));
                r.put("reminder_message", a.get("reminder_message"));
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No reminder found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("reminder_list", rows);
            return StubServer.ok("Success", d);
        });
        action(s, "delete_appointment_reminder", "Reminder deleted", (a, b) -> {
            a.remove("reminder_date");
            a.remove("reminder_message");
        });
        s.commands.put("get_doctor_appointment_setting", b -> {
            String doctor = str(b.get("doctor_id"));
            String type = str(b.get("setting_type")).isEmpty() ? "DAY" : str(b.get("setting_type"));
            String dayNumber = str(b.get("day_number")).isEmpty() ? "1" : str(b.get("day_number"));
            Calendar c = Calendar.getInstance();
            String date = str(b.get("setting_date")).isEmpty() ? iso(c) : str(b.get("setting_date"));
            Map<String, Object> kept = null;
            for (Map<String, Object> r : s.table("doctor_setting")) {
                if (!doctor.equals(str(r.get("doctor_id")))) continue;
                String key = type.equals("DAY") ? "day_array_list" : "date_array_list";
                for (Map<String, Object> e : list(r.get(key))) {
                    if (str(e.get(type.equals("DAY") ? "day_id" : "date")).equals(type.equals("DAY") ? dayNumber : date)) kept = r;
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("setting_type", type);
            d.put("send_list", "YES");
            List<Map<String, Object>> dayList = new ArrayList<>();
            String[] names = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
            for (int i = 1; i <= 7; i++) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", String.valueOf(i));
                e.put("day", names[i - 1]);
                e.put("is_selected", String.valueOf(i).equals(dayNumber) ? "YES" : "NO");
                dayList.add(e);
            }
            d.put("day_list", dayList);
            List<Map<String, Object>> dateList = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("date", label(c));
                e.put("is_selected", iso(c).equals(date) ? "YES" : "NO");
                dateList.add(e);
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            d.put("date_list", dateList);
            List<String> services = new ArrayList<>();
            Map<String, List<Map<String, Object>>> hours = new LinkedHashMap<>();
            if (kept != null) {
                for (Map<String, Object> e : list(kept.get("service_array_list"))) services.add(str(e.get("service_id")));
                for (Map<String, Object> e : list(kept.get("address_array_list"))) {
                    hours.put(str(e.get("address_id")), list(e.get("time_array_list")));
                }
            }
            List<Map<String, Object>> serviceList = new ArrayList<>();
            for (Map<String, Object> r : s.table("appointment_service")) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("service_id", str(r.get("id")));
                e.put("name", r.get("name"));
                e.put("is_associated", services.contains(str(r.get("id"))) ? "YES" : "NO");
                serviceList.add(e);
            }
            d.put("service_list", serviceList);
            List<Map<String, Object>> addressList = new ArrayList<>();
            for (Map<String, Object> r : s.table("appointment_address")) {
                Map<String, Object> e = new LinkedHashMap<>();
                String id = str(r.get("id"));
                e.put("address_id", id);
                e.put("address", r.get("address"));
                e.put("is_associated", hours.containsKey(id) ? "YES" : "NO");
                List<Map<String, Object>> times = new ArrayList<>();
                for (Map<String, Object> h : hours.getOrDefault(id, new ArrayList<>())) {
                    Map<String, Object> tm = new LinkedHashMap<>();
                    tm.put("from_time", h.get("from_time"));
                    tm.put("to_time", h.get("to_time"));
                    times.add(tm);
                }
                if (times.isEmpty()) {
                    // An address not yet open that day starts with the hours the app itself adds.
                    Map<String, Object> tm = new LinkedHashMap<>();
                    tm.put("from_time", "05:00 AM");
                    tm.put("to_time", "05:00 PM");
                    times.add(tm);
                }
                e.put("time_array", times);
                addressList.add(e);
            }
            d.put("address_list", addressList);
            return StubServer.ok("Success", d).with("title", "Save appointment setting")
                    .with("warning", "Appointments already booked on these days keep their slots");
        });
        s.commands.put("update_doctor_appointment_setting", b -> {
            String doctor = str(b.get("doctor_id"));
            List<Map<String, Object>> sent = StubServer.GSON.fromJson(str(b.get("data_string")),
                    new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType());
            if (sent == null || sent.isEmpty()) return StubServer.refuse("Nothing to save");
            Map<String, Object> r = new LinkedHashMap<>(sent.get(0));
            List<String> days = new ArrayList<>();
            for (Map<String, Object> e : list(r.get("day_array_list"))) days.add(str(e.get("day_id")));
            List<String> dates = new ArrayList<>();
            for (Map<String, Object> e : list(r.get("date_array_list"))) dates.add(str(e.get("date")));
            if (days.isEmpty() && dates.isEmpty()) return StubServer.refuse("Select a day or a date");
            for (Map<String, Object> old : s.table("doctor_setting")) {
                if (!doctor.equals(str(old.get("doctor_id")))) continue;
                list(old.get("day_array_list")).removeIf(e -> days.contains(str(e.get("day_id"))));
                list(old.get("date_array_list")).removeIf(e -> dates.contains(str(e.get("date"))));
            }
            r.put("id", s.newId());
            r.put("doctor_id", doctor);
            s.table("doctor_setting").add(r);
            return StubServer.ok("Appointment setting saved", null);
        });
        // Follow-ups ("follow_up": patient_name, patient_mobile, reminder_date d-M-yyyy, city,
        // tag_ids, customer_age) filtered by dates, name, city and illness tag ("illness_tag").
        s.commands.put("get_appointment_reminder", b -> {
            SimpleDateFormat f = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH);
            List<Map<String, Object>> rows = new ArrayList<>();
            try {
                Date from = f.parse(str(b.get("from_date")));
                Date to = f.parse(str(b.get("end_date")));
                String name = str(b.get("name")).toLowerCase(Locale.ENGLISH);
                String city = str(b.get("city"));
                String tag = str(b.get("tag"));
                for (Map<String, Object> r : s.table("follow_up")) {
                    Date on = f.parse(str(r.get("reminder_date")));
                    if (on.before(from) || on.after(to)) continue;
                    if (!name.isEmpty() && !str(r.get("patient_name")).toLowerCase(Locale.ENGLISH).contains(name)) continue;
                    if (!city.isEmpty() && !city.equalsIgnoreCase(str(r.get("city")))) continue;
                    List<String> tags = new ArrayList<>();
                    for (String id : str(r.get("tag_ids")).split(",")) if (!id.isEmpty()) tags.add(id);
                    if (!tag.isEmpty() && !tag.equals("0") && !tags.contains(tag)) continue;
                    Map<String, Object> e = new LinkedHashMap<>(r);
                    e.put("id", Integer.parseInt(str(r.get("id"))));
                    List<String> names = new ArrayList<>();
                    for (Map<String, Object> t2 : s.table("illness_tag")) if (tags.contains(str(t2.get("id")))) names.add(str(t2.get("tag_name")));
                    e.put("tag_name", String.join(",", names));
                    rows.add(e);
                }
            } catch (Exception e) {
                return StubServer.refuse("Invalid date");
            }
            if (rows.isEmpty()) return StubServer.refuse("No follow up found");
            int offset = b.get("offset") == null ? 0 : Integer.parseInt(str(b.get("offset")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("reminder_list", rows.subList(Math.min(rows.size(), offset * 20), Math.min(rows.size(), offset * 20 + 20)));
            d.put("tag_list", s.table("illness_tag"));
            return StubServer.ok("Success", d);
        });
        s.commands.put("send_follow_up_alert", b -> {
            Map<String, Object> r = row(s, "follow_up", str(b.get("follow_up_id")));
            if (r.isEmpty()) return StubServer.refuse("Follow up not found");
            r.put("reminder_status", "SENT");
            s.outbox.add(new String[]{str(r.get("patient_mobile")),
                    "Reminder: your follow-up visit is due on " + r.get("reminder_date")});
            return StubServer.ok("Alert sent to " + r.get("patient_name"), null);
        });
        // The settings hub: staff, services, categories ("appointment_category"), addresses.
        s.commands.put("appointment_get_staff_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("appointment_staff")) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("staff_id", Integer.parseInt(str(r.get("id"))));
                e.put("name", r.get("name"));
                e.put("sub_title", r.getOrDefault("sub_title", ""));
                e.put("profile_photo", r.getOrDefault("profile_photo", ""));
                e.put("local_id", "");
                rows.add(e);
            }
            if (rows.isEmpty()) {
                // No staff yet: the signed-in doctor's own details, to start the first entry from.
                Map<String, Object> me = row(s, "appointment_staff", str(b.get("doctor_id")));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("education", me.getOrDefault("sub_title", ""));
                d.put("exp_year", me.getOrDefault("year", "0"));
                d.put("exp_month", me.getOrDefault("month", "0"));
                d.put("profile_image", me.getOrDefault("profile_photo", ""));
                d.put("is_online_consulting", me.getOrDefault("is_online_consulting", "NO"));
                return new StubServer.Reply(0, "No staff found", d);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("staff_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("delete_appointment_doctor", b -> {
            Map<String, Object> r = row(s, "appointment_staff", str(b.get("doctor_id")));
            if (r.isEmpty()) return StubServer.refuse("Staff not found");
            s.table("appointment_staff").remove(r);
            return StubServer.ok("Staff deleted", null);
        });
        s.commands.put("get_appointment_service_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("appointment_service")) {
                Map<String, Object> e = new LinkedHashMap<>(r);
                e.put("id", Integer.parseInt(str(r.get("id"))));
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No service found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_appointment_category_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("appointment_category")) {
                Map<String, Object> e = new LinkedHashMap<>(r);
                e.put("id", Integer.parseInt(str(r.get("id"))));
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No category found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("category_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_appointment_address_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("appointment_address")) {
                Map<String, Object> e = new LinkedHashMap<>(r);
                e.put("id", Integer.parseInt(str(r.get("id"))));
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No address found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("address_list", rows);
            d.put("place_list", new ArrayList<>());
            return StubServer.ok("Success", d);
        });
        // A staff member's profile ("appointment_staff"); experience travels as "year.month".
        s.commands.put("get_appointment_staff_profile", b -> {
            Map<String, Object> r = row(s, "appointment_staff", str(b.get("staff_id")));
            if (r.isEmpty()) return StubServer.refuse("Staff not found");
            Map<String, Object> p = new LinkedHashMap<>(r);
            // What the member has not set yet (one just added) answers as the booking pages read it.
            Map<String, Object> start = profile(s, str(r.get("id")));
            for (String k : new String[]{"show_fees", "allow_emergency_appointment", "emergency_appointment_fee", "payment_mode"}) p.put(k, start.get(k));
            p.putIfAbsent("enable_chat", "NO");
            String[] exp = str(r.getOrDefault("experience", "0.0")).split("\\.");
            p.put("year", exp[0]);
            p.put("month", exp.length > 1 ? exp[1] : "0");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_detail", p);
            return StubServer.ok("Success", d);
        });
        s.commands.put("appointment_edit_staff_profile", b -> {
            Map<String, Object> r = row(s, "appointment_staff", str(b.get("staff_id")));
            if (r.isEmpty()) return StubServer.refuse("Staff not found");
            for (Map.Entry<String, Object> e : b.entrySet()) {
                String k = e.getKey();
                if (k.equals("staff_id") || k.equals("user_id") || k.equals("doctor_id") || k.equals("role_id")
                        || k.equals("thin_app_id") || k.equals("app_key") || k.equals("device_type")) continue;
                r.put(k, str(e.getValue()));
            }
            r.remove("image");
            String image = str(b.get("image"));
            String key = image.substring(image.lastIndexOf('/') + 1);
            for (String path : s.objects.keySet()) if (!key.isEmpty() && path.endsWith("/" + key)) r.put("profile_photo", image);
            return StubServer.ok("Profile updated", null);
        });
        // Weekly hours ("staff_hours"): seven rows a staff member, Monday first; a new member's
        // week starts closed.
        s.commands.put("get_appointment_staff_hours", b -> {
            String staff = str(b.get("staff_id"));
            if (row(s, "appointment_staff", staff).isEmpty()) return StubServer.refuse("Staff not found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("hours_list", week(s, staff));
            return StubServer.ok("Success", d);
        });
        s.commands.put("appointment_edit_staff_hours", b -> {
            List<Map<String, Object>> week = week(s, str(b.get("staff_id")));
            for (Map<String, Object> e : list(b.get("data_array"))) {
                for (Map<String, Object> h : week) {
                    if (str(e.get("id")).equals(h.get("appointment_staff_hour_id"))) {
                        h.put("time_from", str(e.get("time_from")));
                        h.put("time_to", str(e.get("time_to")));
                        h.put("status", str(e.get("status")).toUpperCase(Locale.ENGLISH));
                    }
                }
            }
            return StubServer.ok("Hours saved", null);
        });
        // Categories ("appointment_category": name, image, service_ids).
        s.commands.put("add_appointment_category", b -> {
            String name = str(b.get("name"));
            if (name.isEmpty()) return StubServer.refuse("Enter a category name");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", s.newId());
            r.put("name", name);
            r.put("image", str(b.get("image")));
            r.put("service_ids", new ArrayList<String>());
            s.table("appointment_category").add(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("category_id", Integer.parseInt(str(r.get("id"))));
            return StubServer.ok("Category added", d);
        });
        s.commands.put("get_unassigned_service_list_for_category", b -> {
            Map<String, Object> c = row(s, "appointment_category", str(b.get("category_id")));
            if (c.isEmpty()) return StubServer.refuse("Category not found");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sv : s.table("appointment_service")) {
                if (((List<?>) c.get("service_ids")).contains(str(sv.get("id")))) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("address_id", Integer.parseInt(str(sv.get("id"))));
                e.put("name", sv.get("name"));
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("Every service is in this category");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_appointment_service_to_category", b -> {
            Map<String, Object> c = row(s, "appointment_category", str(b.get("category_id")));
            if (c.isEmpty()) return StubServer.refuse("Category not found");
            @SuppressWarnings("unchecked")
            List<String> ids = (List<String>) c.get("service_ids");
            for (Object id : (List<?>) b.get("services_ids_array")) if (!ids.contains(str(id))) ids.add(str(id));
            return StubServer.ok("Services added to the category", null);
        });
        s.commands.put("delete_appointment_department", b -> {
            Map<String, Object> c = row(s, "appointment_category", str(b.get("department_id")));
            if (c.isEmpty()) return StubServer.refuse("Category not found");
            s.table("appointment_category").remove(c);
            return StubServer.ok("Category deleted", null);
        });
        // The service wizard: a service, then its addresses, staff and categories.
        s.commands.put("add_appointment_service", b -> {
            String name = str(b.get("name"));
            if (name.isEmpty()) return StubServer.refuse("Enter a service name");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", newId(s, "appointment_service"));
            r.put("name", name);
            r.put("service_amount", str(b.get("service_amount")));
            r.put("service_slot_duration", str(b.get("service_slot_duration")));
            r.put("service_image", str(b.get("image")));
            r.put("address_ids", new ArrayList<String>());
            r.put("staff_ids", new ArrayList<String>());
            s.table("appointment_service").add(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_id", Integer.parseInt(str(r.get("id"))));
            return StubServer.ok("Service added", d);
        });
        s.commands.put("get_unassigned_address_list_by_service", b -> {
            List<String> linked = links(row(s, "appointment_service", str(b.get("service_id"))), "address_ids");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : s.table("appointment_address")) {
                if (linked.contains(str(a.get("id")))) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("address_id", str(a.get("id")));
                e.put("address", a.get("address"));
                e.put("place", a.get("place"));
                e.put("is_associated", "NO");
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No address left to add");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("address_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_appointment_place_to_service", b -> link(s, b, "address_ids", "place_ids_array"));
        s.commands.put("appointment_get_service_unassigned_staff_list", b -> {
            List<String> linked = links(row(s, "appointment_service", str(b.get("service_id"))), "staff_ids");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> st : s.table("appointment_staff")) {
                if (linked.contains(str(st.get("id")))) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("staff_id", str(st.get("id")));
                e.put("name", st.get("name"));
                e.put("profile_photo", st.getOrDefault("profile_photo", ""));
                e.put("is_associated", "NO");
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No staff left to add");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("staff_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_appointment_staff_to_service", b -> link(s, b, "staff_ids", "staff_ids_array"));
        s.commands.put("unassigned_service_category_list", b -> {
            String service = str(b.get("service_id"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : s.table("appointment_category")) {
                if (links(c, "service_ids").contains(service)) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", Integer.parseInt(str(c.get("id"))));
                e.put("name", c.get("name"));
                e.put("image", c.get("image"));
                e.put("is_associated", "NO");
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No category left to add");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("category_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("add_appointment_category_to_service", b -> {
            String service = str(b.get("service_id"));
            if (row(s, "appointment_service", service).isEmpty()) return StubServer.refuse("Service not found");
            for (Object id : (List<?>) b.get("category_ids_array")) {
                List<String> ids = links(row(s, "appointment_category", str(id)), "service_ids");
                if (!ids.contains(service)) ids.add(service);
            }
            return StubServer.ok("Categories saved", null);
        });
        // Places: countries, states of a country, cities of a state ("country", "state", "city").
        s.commands.putIfAbsent("get_country_list", b -> places(s, "country", null, null, "country_list"));
        s.commands.putIfAbsent("get_state_list", b -> places(s, "state", "country_id", str(b.get("country_id")), "state_list"));
        s.commands.putIfAbsent("get_city_list", b -> places(s, "city", "state_id", str(b.get("state_id")), "city_list"));
        // Appointment addresses; "palace" is the app's spelling of the place.
        s.commands.put("add_appointment_address", b -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", s.newId());
            address(s, r, b);
            s.table("appointment_address").add(r);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("address_list", Arrays.asList(r));
            d.put("place_list", new ArrayList<>());
            return StubServer.ok("Address added", d);
        });
        s.commands.put("edit_appointment_address", b -> {
            Map<String, Object> r = row(s, "appointment_address", str(b.get("addres_id")));
            if (r.isEmpty()) return StubServer.refuse("Address not found");
            address(s, r, b);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("address_list", Arrays.asList(r));
            d.put("place_list", new ArrayList<>());
            return StubServer.ok("Address updated", d);
        });
        s.commands.put("delete_appointment_address", b -> {
            Map<String, Object> r = row(s, "appointment_address", str(b.get("address_id")));
            if (r.isEmpty()) return StubServer.refuse("Address not found");
            s.table("appointment_address").remove(r);
            return StubServer.ok("Address deleted", null);
        });
        // Hospital branches ("hospital_address": place, address, city_id, latitude, longitude,
        // contact_number, emergency_number, pincode, image).
        s.commands.put("hospital_get_address_list", b -> {
            String search = str(b.get("search")).toLowerCase(Locale.ENGLISH);
            // The doctor form names its doctor: his branches ("address_id", comma-separated) come ticked.
            List<String> doctorBranches = Arrays.asList(str(row(s, "hospital_doctor", str(b.get("doctor_id"))).get("address_id")).split(","));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : s.table("hospital_address")) {
                if (!search.isEmpty() && !(str(r.get("place")) + " " + str(r.get("address"))).toLowerCase(Locale.ENGLISH).contains(search)) continue;
                Map<String, Object> e = new LinkedHashMap<>(r);
                e.put("id", Integer.parseInt(str(r.get("id"))));
                if (b.containsKey("doctor_id")) e.put("is_associated", doctorBranches.contains(str(r.get("id"))) ? "YES" : "NO");
                for (String k : new String[]{"country", "state", "city"}) e.put(k + "_name", row(s, k, str(r.get(k + "_id"))).getOrDefault("name", ""));
                rows.add(e);
            }
            if (rows.isEmpty()) return StubServer.refuse("No address found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("hospital_get_address_detail", b -> {
            Map<String, Object> r = row(s, "hospital_address", str(b.get("address_id")));
            if (r.isEmpty()) return StubServer.refuse("Address not found");
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("image", r.getOrDefault("image", ""));
            e.put("city_name", row(s, "city", str(r.get("city_id"))).getOrDefault("name", ""));
            e.put("contact_number", r.get("contact_number"));
            e.put("address", r.get("address"));
            e.put("emergency_number", r.get("emergency_number"));
            e.put("latitude", Double.parseDouble(str(r.get("latitude"))));
            e.put("longitude", Double.parseDouble(str(r.get("longitude"))));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("detail", e);
            return StubServer.ok("Success", d);
        });
        s.commands.put("new_get_doctor_appointment_schedule", b -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> day : days(s, str(b.get("doctor_id")))) {
                Map<String, Object> e = new LinkedHashMap<>();
                String[] parts = str(day.get("date")).split("##");
                Map<String, Object> setting = settingFor(s, str(b.get("doctor_id")), parts[4]);
                e.put("date", parts[0] + " " + parts[2] + " " + parts[3] + ", " + parts[1]);
                List<Map<String, Object>> addresses = new ArrayList<>();
                for (Map<String, Object> a : list(setting.get("address_array_list"))) {
                    Map<String, Object> ad = new LinkedHashMap<>();
                    ad.put("address_id", str(a.get("address_id")));
                    ad.put("address", str(row(s, "appointment_address", str(a.get("address_id"))).get("address")));
                    List<Map<String, Object>> times = new ArrayList<>();
                    for (Map<String, Object> t : list(a.get("time_array_list"))) {
                        Map<String, Object> tm = new LinkedHashMap<>();
                        tm.put("from_time", t.get("from_time"));
                        tm.put("to_time", t.get("to_time"));
                        times.add(tm);
                    }
                    ad.put("time_list", times);
                    addresses.add(ad);
                }
                e.put("address_list", addresses);
                out.add(e);
            }
            if (out.isEmpty()) return StubServer.refuse("Appointment setting not found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("schedule_list", out);
            return StubServer.ok("Success", d);
        });
    }

    private static Map<String, Object> choice(String id, String name, boolean selected, boolean byDefault) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("service_id", id);
        c.put("service_name", name);
        c.put("is_selected", selected ? "YES" : "NO");
        c.put("is_default", byDefault ? "YES" : "NO");
        return c;
    }

    interface Change {
        void apply(Map<String, Object> appointment, Map<String, Object> body);
    }

    private static void action(StubServer s, String name, String message, Change change) {
        s.commands.put(name, b -> {
            Map<String, Object> a = row(s, "appointment", str(b.get("appointment_id")));
            if (a.isEmpty()) return StubServer.refuse("Appointment not found");
            change.apply(a, b);
            return StubServer.ok(message, null);
        });
    }

    /** A kept appointment as the appointment lists read it. */
    static Map<String, Object> listed(StubServer s, Map<String, Object> a) {
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, Object> service = row(s, "appointment_service", str(a.get("service_id")));
        String status = str(a.get("status"));
        boolean open = status.equals("BOOKED");
        r.put("appointment_id", Integer.parseInt(str(a.get("id"))));
        r.put("customer_id", str(a.get("customer_id")));
        r.put("customer_name", a.get("customer_name"));
        r.put("customer_profile", "");
        r.put("customer_mobile", a.get("customer_mobile"));
        r.put("customer_dob", a.get("customer_dob"));
        r.put("customer_gender", a.get("gender"));
        r.put("service_id", str(a.get("service_id")));
        r.put("service_name", service.get("name"));
        r.put("service_amount", service.get("service_amount"));
        r.put("service_duration", str(service.get("service_slot_duration")));
        r.put("address_id", str(a.get("address_id")));
        r.put("address", row(s, "appointment_address", str(a.get("address_id"))).get("address"));
        r.put("doctor_id", str(a.get("doctor_id")));
        r.put("appointment_datetime", str(a.get("booking_date")));
        r.put("appointment_time", a.get("slot_time"));
        r.put("queue_number", str(a.get("queue_number")));
        r.put("status", status);
        r.put("payment_status", a.get("payment_status"));
        r.put("payment_via", a.get("payment_via") == null ? "" : a.get("payment_via"));
        r.put("cancel", open ? "YES" : "NO");
        r.put("reschedule", open ? "YES" : "NO");
        r.put("pay", open && !"SUCCESS".equals(a.get("payment_status")) ? "YES" : "NO");
        r.put("is_skip", a.getOrDefault("is_skip", "NO"));
        r.put("emergency_appointment", a.getOrDefault("emergency_appointment", "NO"));
        r.put("booking_validity_attempt", "1");
        r.put("folder_id", "0");
        r.put("children_id", str(a.get("children_id")));
        String child = str(a.get("children_id"));
        r.put("children_appointment", child.isEmpty() || child.equals("0") ? "NO" : "YES");
        r.put("show_fees", profile(s, str(a.get("doctor_id"))).get("show_fees"));
        r.put("history_url", "");
        return r;
    }

    /** Services, addresses and slots of one date; "0" picks the first service or address. */
    private static void fill(StubServer s, Map<String, Object> b, Map<String, Object> d,
                             String date, String serviceId, String addressId) {
        Map<String, Object> setting = settingFor(s, str(b.get("doctor_id")), date);
        if (setting == null) setting = new LinkedHashMap<>();
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> sv : list(setting.get("service_array_list"))) {
            Map<String, Object> r = row(s, "appointment_service", str(sv.get("service_id")));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("service_id", str(r.get("id")));
            e.put("name", r.get("name"));
            e.put("service_amount", r.get("service_amount"));
            services.add(e);
        }
        if (serviceId.equals("0") && !services.isEmpty()) serviceId = str(services.get(0).get("service_id"));
        List<Map<String, Object>> addresses = new ArrayList<>();
        for (Map<String, Object> a : list(setting.get("address_array_list"))) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("address_id", str(a.get("address_id")));
            e.put("address", row(s, "appointment_address", str(a.get("address_id"))).get("address"));
            addresses.add(e);
        }
        if (addressId.equals("0") && !addresses.isEmpty()) addressId = str(addresses.get(0).get("address_id"));
        d.put("service_list", services);
        d.put("address_list", addresses);
        d.put("slot_list", slots(s, str(b.get("doctor_id")), setting, date, serviceId, addressId));
        d.put("blocked_slot", String.join(",", blocked(s, str(b.get("doctor_id")), date)));
        d.put("recent_list", recent(s, b));
    }

    /** The patients the signed-in user booked for, as the booking pages list them. */
    private static List<Map<String, Object>> recent(StubServer s, Map<String, Object> b) {
        List<Map<String, Object>> recent = new ArrayList<>();
        for (Map<String, Object> a : s.table("appointment")) {
            if (str(a.get("user_id")).equals(str(b.get("user_id")))) recent.add(patient(a));
        }
        return recent;
    }

    private static Map<String, Object> patient(Map<String, Object> a) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("customer_id", str(a.get("customer_id")));
        e.put("name", a.get("customer_name"));
        e.put("profile_photo", "");
        e.put("gender", a.get("gender"));
        e.put("mobile", a.get("customer_mobile"));
        e.put("user_type", a.get("user_type") == null ? "CUSTOMER" : a.get("user_type"));
        return e;
    }

    /** The start of a slot in seconds since the epoch (the call button shows from then on). */
    private static long epoch(String date, String slot) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).parse(date + " " + slot).getTime() / 1000;
        } catch (Exception noSlot) {
            return 0;
        }
    }

    /** A booking date as sent, yyyy-MM-dd (new flow) or dd-MMM-yyyy (old flow), as yyyy-MM-dd. */
    static String day(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            f.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(f.parse(date));
        } catch (Exception notOldFlow) {
            return date;
        }
    }

    /** The slots of an address on a date, cut by the service's slot length, then one custom slot. */
    private static List<Map<String, Object>> slots(StubServer s, String doctor, Map<String, Object> setting,
                                                   String date, String serviceId, String addressId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> service = row(s, "appointment_service", serviceId);
        int minutes = service.get("service_slot_duration") == null ? 30
                : Integer.parseInt(str(service.get("service_slot_duration")));
        List<String> blocked = blocked(s, doctor, date);
        SimpleDateFormat f = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        for (Map<String, Object> a : list(setting.get("address_array_list"))) {
            if (!str(a.get("address_id")).equals(addressId)) continue;
            for (Map<String, Object> t : list(a.get("time_array_list"))) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(f.parse(str(t.get("from_time"))));
                    Date end = f.parse(str(t.get("to_time")));
                    while (c.getTime().before(end)) {
                        out.add(slot(s, doctor, date, addressId, f.format(c.getTime()), out.size() + 1, blocked, "NO"));
                        c.add(Calendar.MINUTE, minutes);
                    }
                    out.add(slot(s, doctor, date, addressId, f.format(c.getTime()), out.size() + 1, blocked, "YES"));
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return out;
    }

    private static Map<String, Object> slot(StubServer s, String doctor, String date, String addressId, String time,
                                            int token, List<String> blocked, String custom) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("slot", time);
        e.put("token", String.valueOf(token));
        e.put("queue_number", String.valueOf(token));
        String status = "AVAILABLE";
        for (Map<String, Object> a : s.table("appointment")) {
            if (doctor.equals(str(a.get("doctor_id"))) && date.equals(str(a.get("booking_date")))
                    && addressId.equals(str(a.get("address_id"))) && time.equals(str(a.get("slot_time")))
                    && !"CANCELED".equals(a.get("status"))) {
                status = "BOOKED";
            }
        }
        if (blocked.contains(time)) status = "BLOCKED";
        e.put("status", status);
        e.put("show_appointment_time", "YES");
        e.put("show_appointment_token", "YES");
        e.put("custom_slot", custom);
        return e;
    }

    private static List<String> blocked(StubServer s, String doctor, String date) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> r : s.table("blocked_slot")) {
            if (doctor.equals(r.get("doctor_id")) && date.equals(r.get("date")) && "SLOT".equals(r.get("block_by"))) {
                for (String t : str(r.get("slot_string")).split(",")) out.add(t);
            }
        }
        return out;
    }

    /** The next open dates: "dd##EEE##MMM##yyyy##yyyy-MM-dd" as the date pickers read them. */
    private static List<Map<String, Object>> days(StubServer s, String doctor) {
        List<Map<String, Object>> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < DAYS_AHEAD; i++) {
            String iso = iso(c);
            if (settingFor(s, doctor, iso) != null) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("date", label(c));
                e.put("is_selected", out.isEmpty() ? "YES" : "NO");
                boolean blocked = false;
                for (Map<String, Object> r : s.table("blocked_slot")) {
                    if (doctor.equals(r.get("doctor_id")) && iso.equals(r.get("date")) && "DATE".equals(r.get("block_by"))) {
                        blocked = true;
                    }
                }
                e.put("is_date_blocked", blocked ? "YES" : "NO");
                out.add(e);
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private static String iso(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    private static String label(Calendar c) {
        return new SimpleDateFormat("dd##EEE##MMM##yyyy", Locale.ENGLISH).format(c.getTime()) + "##" + iso(c);
    }

    /** 1 for Monday to 7 for Sunday. */
    private static String dayId(Calendar c) {
        int dow = c.get(Calendar.DAY_OF_WEEK);
        return String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1);
    }

    /** The setting that holds a date: one made for that date, else one made for its weekday. */
    static Map<String, Object> settingFor(StubServer s, String doctor, String iso) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(iso));
        } catch (Exception e) {
            return null;
        }
        Map<String, Object> byDay = null;
        for (Map<String, Object> r : s.table("doctor_setting")) {
            if (!doctor.equals(str(r.get("doctor_id")))) continue;
            for (Map<String, Object> d : list(r.get("date_array_list"))) if (iso.equals(str(d.get("date")))) return r;
            for (Map<String, Object> d : list(r.get("day_array_list"))) if (dayId(c).equals(str(d.get("day_id")))) byDay = r;
        }
        return byDay;
    }

    /** The message why a slot can't be booked, or null. */
    private static String taken(StubServer s, Map<String, Object> b) {
        String doctor = str(b.get("doctor_id"));
        String date = day(str(b.get("booking_date")));
        if ("YES".equals(b.get("emergency_appointment"))) return null;
        if (blocked(s, doctor, date).contains(str(b.get("slot_time")))) return "This slot is blocked";
        for (Map<String, Object> a : s.table("appointment")) {
            if (doctor.equals(str(a.get("doctor_id"))) && date.equals(str(a.get("booking_date")))
                    && str(b.get("address_id")).equals(str(a.get("address_id")))
                    && str(b.get("slot_time")).equals(str(a.get("slot_time"))) && !"CANCELED".equals(a.get("status"))) {
                return "This slot is already booked";
            }
        }
        return null;
    }

    private static StubServer.Reply places(StubServer s, String table, String parentKey, String parent, String listKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : s.table(table)) {
            if (parentKey != null && !parent.equals(str(r.get(parentKey))) && !parent.equals(str(r.get("parent_id")))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("id", str(r.get("id")));
            e.put("name", r.get("name"));
            rows.add(e);
        }
        if (rows.isEmpty()) return StubServer.refuse("No record found");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(listKey, rows);
        return StubServer.ok("Success", d);
    }

    /** Fills an address record from an add or edit body, with the place names of its ids. */
    private static void address(StubServer s, Map<String, Object> r, Map<String, Object> b) {
        r.put("address", b.get("address"));
        r.put("place", b.get("palace"));
        r.put("latitude", b.get("latitude"));
        r.put("longitude", b.get("longitude"));
        r.put("separate_address", b.get("separate_address"));
        for (String k : new String[]{"country", "state", "city"}) {
            String id = str(b.get(k + "_id"));
            r.put(k + "_id", id);
            r.put(k, row(s, k, id).getOrDefault("name", ""));
        }
    }

    /** The ids a record links to under a key (a list kept in the record). */
    @SuppressWarnings("unchecked")
    private static List<String> links(Map<String, Object> r, String key) {
        Object l = r.get(key);
        if (!(l instanceof List)) {
            l = new ArrayList<String>();
            if (!r.isEmpty()) r.put(key, l);
        }
        return (List<String>) l;
    }

    /** Adds the ids a body sends under arrayKey to the service's links under key. */
    private static StubServer.Reply link(StubServer s, Map<String, Object> b, String key, String arrayKey) {
        Map<String, Object> service = row(s, "appointment_service", str(b.get("service_id")));
        if (service.isEmpty()) return StubServer.refuse("Service not found");
        List<String> ids = links(service, key);
        for (Object id : (List<?>) b.get(arrayKey)) if (!ids.contains(str(id))) ids.add(str(id));
        return StubServer.ok("Saved", null);
    }

    /** A staff member's seven days of hours (Monday first), made closed on first use. */
    static List<Map<String, Object>> week(StubServer s, String staff) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> h : s.table("staff_hours")) if (staff.equals(h.get("staff_id"))) out.add(h);
        if (out.isEmpty()) {
            for (int day = 1; day <= 7; day++) {
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("appointment_staff_hour_id", s.newId());
                h.put("staff_id", staff);
                h.put("day", day);
                h.put("time_from", "09:00 AM");
                h.put("time_to", "05:00 PM");
                h.put("status", "CLOSED");
                s.table("staff_hours").add(h);
                out.add(h);
            }
        }
        return out;
    }

    /** The id of the patient with this mobile, made on his first booking. */
    private static String customer(StubServer s, Map<String, Object> b) {
        for (Map<String, Object> c : s.table("customer")) {
            if (str(b.get("customer_mobile")).equals(c.get("mobile"))) return str(c.get("id"));
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", s.newId());
        c.put("name", b.get("customer_name"));
        c.put("mobile", str(b.get("customer_mobile")));
        c.put("gender", b.get("gender"));
        s.table("customer").add(c);
        return str(c.get("id"));
    }

    /** A patient picked from a list comes by his id alone: his name and number are those of his earlier visits. */
    private static void known(StubServer s, Map<String, Object> a) {
        String key = str(a.get("customer_id")).equals("0") ? "children_id" : "customer_id";
        String id = str(a.get(key));
        for (Map<String, Object> e : s.table("appointment")) {
            if (id.isEmpty() || !id.equals(str(e.get(key)))) continue;
            for (String k : new String[]{"customer_name", "customer_mobile"}) if (str(a.get(k)).isEmpty()) a.put(k, e.get(k));
        }
    }

    /** The patient's earlier appointments with the doctor, by mobile. */
    private static List<Map<String, Object>> booked(StubServer s, Map<String, Object> b) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : s.table("appointment")) {
            if (str(b.get("doctor_id")).equals(str(a.get("doctor_id")))
                    && str(b.get("customer_mobile")).equals(str(a.get("customer_mobile")))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The doctor's profile as the booking page reads it. */
    static Map<String, Object> profile(StubServer s, String doctor) {
        Map<String, Object> r = row(s, "appointment_staff", doctor);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("doctor_name", r.getOrDefault("name", ""));
        p.put("education", r.getOrDefault("sub_title", ""));
        p.put("profile_photo", r.getOrDefault("profile_photo", ""));
        p.put("experience", r.getOrDefault("experience", ""));
        p.put("fees", r.getOrDefault("fees", "0"));
        p.put("show_fees", r.getOrDefault("show_fees", "NO"));
        p.put("emergency_appointment_fee", r.getOrDefault("emergency_appointment_fee", "0"));
        p.put("allow_emergency_appointment", r.getOrDefault("allow_emergency_appointment", "NO"));
        p.put("allow_block_appointment_slot", r.getOrDefault("allow_block_appointment_slot", "NO"));
        p.put("payment_mode", r.getOrDefault("payment_mode", "CASH"));
        return p;
    }

    /** A new id no row of the table has (a test may have put rows with ids of its own). */
    static String newId(StubServer s, String table) {
        String id;
        do id = s.newId(); while (!row(s, table, id).isEmpty());
        return id;
    }

    static Map<String, Object> row(StubServer s, String table, String id) {
        for (Map<String, Object> r : s.table(table)) if (id.equals(str(r.get("id")))) return r;
        return new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    private static String part(String date, int i) {
        return date.split("##")[i];
    }

    /** A JSON value as text; Gson reads numbers as doubles. */
    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    private AppointmentCommands() {
    }

    /**
     * The old flow (AppGlobals.advance_quick_appointment not "YES"): one page per doctor with his
     * first service and the addresses of his setting; dates go as dd-MMM-yyyy and are kept as
     * yyyy-MM-dd.
     */
    static final class OldFlow {

        static void register(StubServer s) {
            s.commands.put("load_quick_appointment", b -> {
                List<Map<String, Object>> doctors = new ArrayList<>();
                String asked = str(b.get("doctor_id"));
                for (Map<String, Object> r : s.table("appointment_staff")) {
                    String id = str(r.get("id"));
                    if ((asked.equals("0") || asked.isEmpty() || asked.equals(id)) && !days(s, id).isEmpty()) doctors.add(doctor(s, id));
                }
                if (doctors.isEmpty()) return StubServer.refuse("Appointment setting not found");
                String doctor = str(doctors.get(0).get("doctor_id"));
                List<Map<String, Object>> dayList = days(s, doctor);
                String date = part(str(dayList.get(0).get("date")), 4);
                Map<String, Object> setting = settingFor(s, doctor, date);
                List<Map<String, Object>> addresses = addresses(s, setting);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("doctor_list", doctors);
                d.put("address_list", addresses);
                String address = addresses.isEmpty() ? "" : str(addresses.get(0).get("address_id"));
                d.put("appointment_slot", slots(s, doctor, setting, date, service(s, setting), address));
                d.put("blocked_slot", String.join(",", blocked(s, doctor, date)));
                d.put("customer_list", "NO".equals(b.get("customer_list")) ? new ArrayList<>() : recent(s, b));
                d.put("day_list", dayList);
                return StubServer.ok("Success", d);
            });
            s.commands.put("get_doctor_time_slot", b -> {
                String doctor = str(b.get("doctor_id"));
                String date = day(str(b.get("booking_date")));
                Map<String, Object> setting = settingFor(s, doctor, date);
                if (setting == null) return StubServer.refuse("No appointment on this date");
                String service = str(b.get("service_id")).isEmpty() || str(b.get("service_id")).equals("0")
                        ? service(s, setting) : str(b.get("service_id"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("slot_list", slots(s, doctor, setting, date, service, str(b.get("address_id"))));
                d.put("blocked_slot", String.join(",", blocked(s, doctor, date)));
                // The practice's flow (its NEW_QUICK_APPOINTMENT feature) says which tree the
                // reschedule pickers read: by date (new flow) or by service (old flow, with the
                // open dates beside it).
                boolean newFlow = "YES".equals(((Map<?, ?>) s.settings.get("features")).get("NEW_QUICK_APPOINTMENT"));
                if (!newFlow) d.put("day_list", selected(days(s, doctor), date));
                if ("YES".equals(b.get("load_doctor_list"))) {
                    Map<String, Object> tree = tree(s, doctor, date, service, str(b.get("address_id")));
                    if (!newFlow) {
                        Map<String, Object> dr = list(new ArrayList<>(tree.values())).get(0);
                        Map<?, ?> dates = (Map<?, ?>) dr.remove("date");
                        for (Object e : dates.values()) {
                            if ("YES".equals(((Map<?, ?>) e).get("is_selected"))) dr.put("service", ((Map<?, ?>) e).get("service"));
                        }
                    }
                    d.put("new_appointment", newFlow ? "YES" : "NO");
                    d.put("doctor_list", tree);
                }
                return StubServer.ok("Success", d);
            });
            // A patient's details on his appointments, his kept record and the folder the body
            // names (the pen queue lists folders), from a list row.
            s.commands.put("edit_appointment_patient", b -> {
                boolean child = "CHILDREN".equals(b.get("patient_type"));
                String id = str(b.get("patient_id"));
                int changed = 0;
                for (Map<String, Object> a : s.table("appointment")) {
                    if (!id.equals(str(a.get(child ? "children_id" : "customer_id")))) continue;
                    a.put("customer_name", b.get("patient_name"));
                    a.put("customer_mobile", str(b.get("patient_mobile")));
                    a.put("customer_dob", b.get("dob"));
                    a.put("gender", b.get("gender"));
                    changed++;
                }
                for (Map<String, Object> f : s.table("patient_folders")) {
                    if (!str(b.get("folder_id")).equals(str(f.get("folder_id")))) continue;
                    f.put("name", b.get("patient_name"));
                    f.put("mobile", str(b.get("patient_mobile")));
                    f.put("dob", b.get("dob"));
                    f.put("age", PrescriptionCommands.age(b.get("dob")));
                    f.put("gender", b.get("gender"));
                    changed++;
                }
                if (changed == 0) return StubServer.refuse("Patient not found");
                Map<String, Object> c = row(s, "customer", id);
                if (!child && !c.isEmpty()) {
                    c.put("name", b.get("patient_name"));
                    c.put("mobile", str(b.get("patient_mobile")));
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("folder_id", str(b.get("folder_id")).isEmpty() ? "0" : str(b.get("folder_id")));
                d.put("children_id", child ? id : "0");
                d.put("customer_id", child ? "0" : id);
                d.put("age", PrescriptionCommands.age(b.get("dob")));
                return StubServer.ok("Patient updated", d);
            });
            // The illness tags given to a patient (table "patient_tag": patient, type, tag).
            s.commands.put("add_illness_tag_to_patient", b -> {
                String patient = str(b.get("patient_id")), type = str(b.get("patient_type"));
                if (str(b.get("tag_id")).isEmpty()) return StubServer.refuse("Select a tag");
                // The ticked tags are the patient's tags from now on.
                s.table("patient_tag").removeIf(t -> patient.equals(t.get("patient_id")) && type.equals(t.get("patient_type")));
                for (String tag : str(b.get("tag_id")).split(",")) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("patient_id", patient);
                    t.put("patient_type", type);
                    t.put("tag_id", tag);
                    s.table("patient_tag").add(t);
                }
                return StubServer.ok("Tags saved", null);
            });
            s.commands.put("load_doctor_schedule_appointment", b -> {
                List<Map<String, Object>> doctors = new ArrayList<>();
                String asked = str(b.get("doctor_id"));
                for (Map<String, Object> r : s.table("appointment_staff")) {
                    String id = str(r.get("id"));
                    if (!(asked.equals("0") || asked.isEmpty() || asked.equals(id)) || days(s, id).isEmpty()) continue;
                    Map<String, Object> e = doctor(s, id);
                    e.put("doctor_mobile", r.getOrDefault("mobile", ""));
                    e.put("smart_clinic", r.getOrDefault("smart_clinic", "NO"));
                    doctors.add(e);
                }
                if (doctors.isEmpty()) return StubServer.refuse("Appointment setting not found");
                String doctor = str(doctors.get(0).get("doctor_id"));
                List<Map<String, Object>> dayList = days(s, doctor);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("doctor_list", doctors);
                d.put("address_list", addresses(s, settingFor(s, doctor, part(str(dayList.get(0).get("date")), 4))));
                d.put("day_list", dayList);
                return StubServer.ok("Success", d);
            });
            // A doctor's appointments of a date and address, by status tab, 20 a page, with the
            // counts of every tab.
            s.commands.put("get_doctor_appointment_list", b -> {
                String doctor = str(b.get("doctor_id"));
                String date = day(str(b.get("booking_date")));
                String address = str(b.get("address_id"));
                String tab = str(b.get("appointment_status"));
                String search = str(b.get("search")).toLowerCase(Locale.ENGLISH);
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (String t : new String[]{"Total", "New", "Refund", "Reschedule", "Canceled", "Closed", "Pending", "Success"}) counts.put(t, 0);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> a : s.table("appointment")) {
                    if (!doctor.equals(str(a.get("doctor_id"))) || !date.equals(str(a.get("booking_date")))) continue;
                    if (!address.isEmpty() && !address.equals("0") && !address.equals(str(a.get("address_id")))) continue;
                    List<String> in = tabs(a);
                    for (String t : in) counts.merge(t, 1, Integer::sum);
                    if (!in.contains(tab.isEmpty() ? "Total" : tab)) continue;
                    if (!search.isEmpty() && !str(a.get("customer_name")).toLowerCase(Locale.ENGLISH).contains(search)
                            && !str(a.get("customer_mobile")).contains(search)) continue;
                    Map<String, Object> r = listed(s, a);
                    boolean smart = "YES".equals(row(s, "appointment_staff", doctor).get("smart_clinic"));
                    String consult = str(a.get("consult_type")).isEmpty() ? "OFFLINE" : str(a.get("consult_type"));
                    boolean open = "BOOKED".equals(a.get("status"));
                    r.put("consulting_type", consult);
                    for (String k : new String[]{"VIDEO", "AUDIO", "CHAT"}) r.put(k, open && consult.equals(k) ? "YES" : "NO");
                    r.put("WHATS_APP_VIDEO", "NO");
                    r.put("reason_of_appointment", str(a.get("reason_of_appointment")));
                    r.put("customer_address", "");
                    r.put("uhid", str(a.get("customer_id")));
                    r.put("smart_clinic", smart ? "YES" : "NO");
                    r.put("is_block", CommsCommands.blocked(s, str(b.get("mobile")), str(a.get("customer_mobile"))) ? "BLOCK" : "UNBLOCK");
                    r.putAll(buttons(a));
                    rows.add(r);
                }
                int offset = b.get("offset") == null ? 0 : Integer.parseInt(str(b.get("offset")));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("appointment_counts", counts);
                d.put("booking_date", date);
                d.put("total_pages", (rows.size() + 19) / 20);
                if (rows.size() <= offset * 20) return new StubServer.Reply(0, "No appointment found", d);
                d.put("appointment_list", rows.subList(offset * 20, Math.min(rows.size(), offset * 20 + 20)));
                return StubServer.ok("Success", d);
            });
            // The front desk checks a patient in, or sends him to the lab; the row's buttons follow.
            s.commands.put("check_in_patient", b -> step(s, b, "check_in_type", str(b.get("check_in_type")), "Patient checked in"));
            s.commands.put("send_to_lab", b -> step(s, b, "lab", "SENT", "Patient sent to lab"));
            // The doctor's patients (those booked with him) whose name or mobile holds the text.
            s.commands.put("search_patient_list", b -> {
                String text = str(b.get("search")).toLowerCase(Locale.ENGLISH);
                List<Map<String, Object>> found = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (Map<String, Object> a : s.table("appointment")) {
                    String key = str(a.get("customer_mobile"));
                    if (seen.contains(key)) continue;
                    if (str(a.get("customer_name")).toLowerCase(Locale.ENGLISH).contains(text) || key.contains(text)) {
                        seen.add(key);
                        found.add(patient(a));
                    }
                }
                if (found.isEmpty()) return StubServer.refuse("No patient found");
                return StubServer.ok("Success", null).with("customer_list", found);
            });
        }

        /** A doctor's page: his profile with his setting's first service. */
        private static Map<String, Object> doctor(StubServer s, String id) {
            Map<String, Object> r = row(s, "appointment_staff", id);
            Map<String, Object> p = profile(s, id);
            Map<String, Object> setting = settingFor(s, id, part(str(days(s, id).get(0).get("date")), 4));
            Map<String, Object> service = row(s, "appointment_service", service(s, setting));
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("doctor_id", id);
            e.put("doctor_name", p.get("doctor_name"));
            e.put("profile_photo", p.get("profile_photo"));
            e.put("education", p.get("education"));
            e.put("registration_number", r.getOrDefault("registration_number", ""));
            String[] experience = (str(r.get("experience")).isEmpty() ? "0.0" : str(r.get("experience")) + ".0").split("\\.");
            e.put("year", experience[0]);
            e.put("month", experience[1]);
            e.put("service_validity_time", str(service.getOrDefault("service_validity_time", "0")));
            e.put("service_name", service.get("name"));
            e.put("service_amount", service.getOrDefault("service_amount", p.get("fees")));
            e.put("service_slot_duration", str(service.getOrDefault("service_slot_duration", "30")));
            e.put("show_fees", p.get("show_fees"));
            e.put("emergency_appointment_fee", p.get("emergency_appointment_fee"));
            e.put("allow_emergency_appointment", p.get("allow_emergency_appointment"));
            e.put("allow_block_appointment_slot", p.get("allow_block_appointment_slot"));
            for (String k : new String[]{"is_online_consulting", "is_audio_consulting", "is_chat_consulting"}) {
                e.put(k, r.getOrDefault(k, "NO"));
            }
            e.put("is_offline_consulting", r.getOrDefault("is_offline_consulting", "YES"));
            // each consult's price: his general telemedicine service of that kind, 0 without one
            Map<String, Object> av = PaymentCommands.availability(s, id);
            for (String[] k : new String[][]{{"audio", "AUDIO_CALL"}, {"video", "VIDEO_CALL"}, {"chat", "CHAT"}}) {
                Map<String, Object> t = av == null ? null : PaymentCommands.serviceOf(s, av, "GENERAL", k[1]);
                e.put(k[0] + "_consulting_amount", t == null ? "0" : str(t.get("price")));
            }
            return e;
        }

        /**
         * The reschedule pickers' tree: doctor, then his open dates, then each date's services,
         * then their addresses, keyed by id; the appointment's own date, service and address are
         * the selected ones.
         */
        private static Map<String, Object> tree(StubServer s, String doctor, String date, String service, String address) {
            Map<String, Object> doctors = new LinkedHashMap<>();
            Map<String, Object> dr = new LinkedHashMap<>();
            dr.put("doctor_id", doctor);
            dr.put("doctor_name", profile(s, doctor).get("doctor_name"));
            dr.put("is_selected", "YES");
            Map<String, Object> dates = new LinkedHashMap<>();
            List<Map<String, Object>> open = days(s, doctor);
            boolean found = false;
            for (Map<String, Object> day : open) found |= part(str(day.get("date")), 4).equals(date);
            for (Map<String, Object> day : open) {
                String iso = part(str(day.get("date")), 4);
                Map<String, Object> e = new LinkedHashMap<>(day);
                e.put("is_selected", (found ? iso.equals(date) : day == open.get(0)) ? "YES" : "NO");
                Map<String, Object> services = new LinkedHashMap<>();
                Map<String, Object> setting = settingFor(s, doctor, iso);
                for (Map<String, Object> sv : list(setting.get("service_array_list"))) {
                    String sid = str(sv.get("service_id"));
                    Map<String, Object> se = new LinkedHashMap<>();
                    se.put("service_id", sid);
                    se.put("service_name", row(s, "appointment_service", sid).get("name"));
                    se.put("is_selected", sid.equals(service) ? "YES" : "NO");
                    Map<String, Object> places = new LinkedHashMap<>();
                    for (Map<String, Object> a : addresses(s, setting)) {
                        Map<String, Object> ae = new LinkedHashMap<>();
                        ae.put("address_id", a.get("address_id"));
                        ae.put("address", a.get("address"));
                        ae.put("is_selected", str(a.get("address_id")).equals(address) ? "YES" : "NO");
                        places.put(str(a.get("address_id")), ae);
                    }
                    se.put("address", places);
                    services.put(sid, se);
                }
                e.put("service", services);
                dates.put(iso, e);
            }
            dr.put("date", dates);
            doctors.put(doctor, dr);
            return doctors;
        }

        /** The open dates with the asked one (else the first) selected. */
        private static List<Map<String, Object>> selected(List<Map<String, Object>> open, String date) {
            boolean found = false;
            for (Map<String, Object> day : open) found |= part(str(day.get("date")), 4).equals(date);
            for (Map<String, Object> day : open) {
                day.put("is_selected", (found ? part(str(day.get("date")), 4).equals(date) : day == open.get(0)) ? "YES" : "NO");
            }
            return open;
        }

        private static StubServer.Reply step(StubServer s, Map<String, Object> b, String key, String value, String message) {
            Map<String, Object> a = row(s, "appointment", str(b.get("appointment_id")));
            if (a.isEmpty()) return StubServer.refuse("Appointment not found");
            if (!"BOOKED".equals(a.get("status"))) return StubServer.refuse("Appointment is " + a.get("status"));
            a.put(key, value);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("button_list", buttons(a));
            return StubServer.ok(message, d);
        }

        /** What the front desk may do next: check in (once), send to the lab (once), skip, pay, close. */
        private static Map<String, Object> buttons(Map<String, Object> a) {
            boolean open = "BOOKED".equals(a.get("status"));
            boolean in = !str(a.get("check_in_type")).isEmpty();
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"LATE_CHECKIN", "REPORT_CHECKIN", "EMERGENCY_CHECKIN", "OTHER_CHECKIN", "EARLY_CHECKIN"}) {
                r.put(k, open && !in ? "YES" : "NO");
            }
            r.put("LAB_TEST", open && str(a.get("lab")).isEmpty() ? "YES" : "NO");
            r.put("SKIP", open ? "YES" : "NO");
            r.put("close", open ? "YES" : "NO");
            r.put("pay", open && !"SUCCESS".equals(a.get("payment_status")) ? "YES" : "NO");
            return r;
        }

        /** The status tabs an appointment counts in. */
        private static List<String> tabs(Map<String, Object> a) {
            List<String> in = new ArrayList<>();
            in.add("Total");
            String status = str(a.get("status"));
            if (status.equals("BOOKED")) in.add(str(a.get("check_in_type")).isEmpty() ? "New" : "Pending");
            if (status.equals("CANCELED")) in.add("Canceled");
            if (status.equals("CLOSED")) in.add("Closed");
            if (a.get("rescheduled") != null) in.add("Reschedule");
            if ("REFUNDED".equals(a.get("payment_status"))) in.add("Refund");
            if ("SUCCESS".equals(a.get("payment_status"))) in.add("Success");
            return in;
        }

        private static List<Map<String, Object>> addresses(StubServer s, Map<String, Object> setting) {
            List<Map<String, Object>> addresses = new ArrayList<>();
            for (Map<String, Object> a : list(setting == null ? null : setting.get("address_array_list"))) {
                Map<String, Object> r = row(s, "appointment_address", str(a.get("address_id")));
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("address_id", str(a.get("address_id")));
                e.put("address", r.get("address"));
                e.put("place", r.get("place"));
                List<Map<String, Object>> times = list(a.get("time_array_list"));
                e.put("from_time", times.isEmpty() ? "" : times.get(0).get("from_time"));
                e.put("to_time", times.isEmpty() ? "" : times.get(times.size() - 1).get("to_time"));
                addresses.add(e);
            }
            return addresses;
        }

        private static String service(StubServer s, Map<String, Object> setting) {
            List<Map<String, Object>> services = list(setting == null ? null : setting.get("service_array_list"));
            return services.isEmpty() ? "0" : str(services.get(0).get("service_id"));
        }
    }
}
