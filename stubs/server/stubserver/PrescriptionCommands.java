/*
 * Part of StubServer: the prescription area's commands (writing pad, smart pens, tablet, voice).
 * Patient folders (appointments) are kept in table "patient_folders"; prescriptions whose pages
 * were uploaded to S3 first are kept in "prescriptions", one record per page of the request's
 * file_array with the day it came, and the reply names the device files (local_file_path) it
 * took, so the app can drop them from its queue. A pen page (save_pen_prescription) and a barcode
 * page go through the generic save_ command (Records) with the day; a folder file (add_file) is
 * kept with the drive's files (PatientCommands). A tablet prescription (tab_save_prescription) is
 * one record with its image's address. Letterhead layouts (top, bottom and left images) and the
 * doctor's signature (type SIGNATURE) are kept in "prescription_layouts". A barcode is looked up
 * among the pages saved with one ("barcode_prescription"); the connectivity check is answered.
 * Doctors and the pens assigned to them are kept in "pen_doctors".
 * The clipboard's lists are answered from these: a folder's saved pages and recordings, the
 * signature, the pen pages counted by doctor and pen over a range of days, the health tags the
 * tablet keeps ("health_tags"), and the search over folders, appointments ("appointment") and
 * patients ("child", "customer"). The clipboard keeps a folder's attachments in
 * "folder_attachments", its custom layout in "custom_prescriptions" and the queue announcements'
 * status by staff in "tracker_voice".
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PrescriptionCommands {

    static void register(StubServer s) {
        s.commands.put("get_all_patients_folders", b -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("folder_list", new ArrayList<>(s.table("patient_folders")));
            // beside the data, the letterhead: the asking doctor's profile as kept (HomeCommands.profile)
            Map<String, Object> p = HomeCommands.profile(s, HomeCommands.number(b.get("thin_app_id")));
            Map<String, Object> doctor = new LinkedHashMap<>();
            doctor.put("name", p.get("username"));
            doctor.put("mobile", p.get("mobile"));
            doctor.put("address", p.get("address"));
            doctor.put("profile_image", p.get("image"));
            doctor.put("working", p.get("current_working"));
            doctor.put("category", p.get("category_name"));
            doctor.put("education", p.get("education"));
            doctor.put("registration_number", p.get("registration_number"));
            return StubServer.ok("Success", d).with("doctor_data", doctor);
        });
        // A patient added while writing gets a folder; a mobile number already known is refused
        // with that number's folders, for the doctor to pick one.
        s.commands.put("add_new_patient_folder", b -> {
            String name = b.get("patient_name") == null ? "" : String.valueOf(b.get("patient_name")).trim();
            String mobile = b.get("patient_mobile") == null ? "" : String.valueOf(b.get("patient_mobile")).trim();
            if (name.isEmpty() || mobile.isEmpty()) return StubServer.refuse("Patient name and mobile are required");
            List<Map<String, Object>> same = new ArrayList<>();
            for (Map<String, Object> f : s.table("patient_folders")) if (mobile.equals(f.get("mobile"))) same.add(f);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("folder_list", same);
            if (!same.isEmpty()) return new StubServer.Reply(0, "This number already has patients: pick one", d);
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("folder_id", s.newId());
            f.put("folder_name", name);
            f.put("name", name);
            f.put("mobile", mobile);
            f.put("patient_mobile", mobile);
            f.put("status", "NEW");
            f.put("number_list", new ArrayList<>());
            s.table("patient_folders").add(f);
            same.add(f);
            return StubServer.ok("Patient added", d);
        });
        // The pen queue's Add patient: a new folder, answered with the details the screen shows.
        s.commands.put("clipboard_add_patient", b -> {
            String name = b.get("patient_name") == null ? "" : String.valueOf(b.get("patient_name")).trim();
            String mobile = b.get("patient_mobile") == null ? "" : String.valueOf(b.get("patient_mobile")).trim();
            if (name.isEmpty() || mobile.isEmpty()) return StubServer.refuse("Patient name and mobile are required");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("folder_id", s.newId());
            f.put("folder_name", name);
            f.put("name", name);
            f.put("mobile", mobile);
            f.put("dob", value(b, "dob"));
            f.put("age", age(b.get("dob")));
            f.put("gender", value(b, "gender"));
            f.put("type", value(b, "patient_type"));
            f.put("status", "NEW");
            f.put("number_list", new ArrayList<>());
            s.table("patient_folders").add(f);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("patient_name", name);
            d.put("age", f.get("age"));
            d.put("patient_mobile", mobile);
            d.put("dob", f.get("dob"));
            d.put("gender", f.get("gender"));
            d.put("folder_id", f.get("folder_id"));
            return StubServer.ok("Patient added", d);
        });
        // A barcode on a written page names the page saved with it (save_barcode_prescription, in
        // table "barcode_prescription"); its patient is that page's folder.
        s.commands.put("get_patient_detail_via_barcode", b -> {
            String code = String.valueOf(b.get("barcode"));
            for (Map<String, Object> page : s.table("barcode_prescription")) {
                if (!code.equals(String.valueOf(page.get("barcode")))) continue;
                for (Map<String, Object> f : s.table("patient_folders")) {
                    if (!String.valueOf(f.get("folder_id")).equals(String.valueOf(page.get("folder_id")))) continue;
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("edit_patient_id", value(f, "edit_patient_id"));
                    detail.put("patient_type", value(f, "patient_type"));
                    detail.put("patient_id", value(f, "patient_id"));
                    detail.put("patient_name", value(f, "name"));
                    detail.put("uhid", value(f, "uhid"));
                    detail.put("mobile", value(f, "mobile"));
                    detail.put("folder_id", f.get("folder_id"));
                    detail.put("gender", value(f, "gender"));
                    detail.put("age", value(f, "age"));
                    detail.put("is_editable", page.get("is_editable") == null ? "YES" : page.get("is_editable"));
                    detail.put("file_path", value(page, "file_path"));
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("detail", detail);
                    return StubServer.ok("Success", d);
                }
            }
            return StubServer.refuse("No patient found for this barcode");
        });
        // Doctors to whom pens can be assigned ("pen_doctors": doctor_id, name, mobile, and
        // pen_mac_address, the doctor's pens as "<assignment id>##<mac>" joined by ",").
        s.commands.put("pen_get_doctor_list", b -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", new ArrayList<>(s.table("pen_doctors")));
            return StubServer.ok("Success", d);
        });
        // A pen (mac_address) is assigned to doctor_id under a new assignment id, after being taken
        // from any doctor it had; without a mac the assignment pen_assigned_id is removed.
        s.commands.put("pen_update_doctor_mac_address", b -> {
            String mac = b.get("mac_address") == null ? "" : String.valueOf(b.get("mac_address"));
            String dropped = mac.isEmpty() ? String.valueOf(b.get("pen_assigned_id")) + "##" : "##" + mac;
            Map<String, Object> doctor = null;
            for (Map<String, Object> doc : s.table("pen_doctors")) {
                List<String> kept = new ArrayList<>();
                for (String pen : String.valueOf(value(doc, "pen_mac_address")).split(",")) {
                    if (!pen.isEmpty() && !(mac.isEmpty() ? pen.startsWith(dropped) : pen.endsWith(dropped))) kept.add(pen);
                }
                doc.put("pen_mac_address", String.join(",", kept));
                if (String.valueOf(doc.get("doctor_id")).equals(String.valueOf(b.get("doctor_id")))) doctor = doc;
            }
            if (mac.isEmpty()) return StubServer.ok("Pen unassigned", null);
            if (doctor == null) return StubServer.refuse("Doctor not found");
            String pens = String.valueOf(value(doctor, "pen_mac_address"));
            doctor.put("pen_mac_address", (pens.isEmpty() ? "" : pens + ",") + s.newId() + "##" + mac);
            return StubServer.ok("Pen assigned", null);
        });
        // The clipboard asks before it uploads its queue: the server answering is the answer.
        s.commands.put("check_connectivity", b -> StubServer.ok("Connected", null));
        StubServer.Command pages = b -> savePages(s, b);
        s.commands.put("writing_save_prescription", pages);
        s.commands.put("tab_save_offline_prescription", pages);
        // a pen page and a barcode page are kept by the generic save (Records), with the day
        for (String save : new String[]{"save_pen_prescription", "save_barcode_prescription"}) {
            s.commands.put(save, b -> {
                Map<String, Object> page = new LinkedHashMap<>(b);
                page.put("date", today());
                return Records.generic(s, save, page);
            });
        }
        s.commands.put("update_prescription_layout", b -> {
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"top", "bottom", "left", "right", "preview", "template_name", "type"}) r.put(k, b.get(k) == null ? "" : b.get(k));
            r.put("id", s.newId());
            r.put("doctor_id", b.get("doctor_id"));
            s.table("prescription_layouts").add(r);
            return StubServer.ok("Prescription layout saved", r);
        });
        s.commands.put("get_doctor_prescription_layout", b -> {
            List<Map<String, Object>> rows = new ArrayList<>(s.table("prescription_layouts"));
            if (rows.isEmpty()) return StubServer.refuse("No prescription layout found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("tab_save_prescription", b -> {
            if (b.get("folder_id") == null || b.get("prescription_image") == null) {
                return StubServer.refuse("Folder and prescription image are required");
            }
            Map<String, Object> r = new LinkedHashMap<>(b);
            r.put("id", s.newId());
            r.put("date", today());
            s.table("prescriptions").add(r);
            return StubServer.ok("Prescription saved", r).with("server_id", r.get("id"));
        });
        registerClipboard(s);
    }

    /** The clipboard's lists of a folder, its search, signature, tags, attachments and pen reports. */
    @SuppressWarnings("unchecked")
    private static void registerClipboard(StubServer s) {
        s.commands.put("get_folder_prescription_list", b -> {
            List<Map<String, Object>> rows = pages(s, b.get("folder_id"));
            int size = (int) PaymentCommands.number(b.get("list_size"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", size > 0 && rows.size() > size ? new ArrayList<>(rows.subList(0, size)) : rows);
            return StubServer.ok("Success", d);
        });
        // the folder's recordings: pages of file_type RECORDING
        s.commands.put("get_recording_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : s.table("prescriptions")) {
                if (!"RECORDING".equals(p.get("file_type")) || !PaymentCommands.same(p.get("drive_folder_id"), b.get("folder_id"))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("path", p.get("file_path"));
                r.put("file_path", p.get("file_path"));
                r.put("date", p.get("date"));
                rows.add(0, r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No recording found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        // the signature is the newest layout of type SIGNATURE (update_prescription_layout's preview)
        s.commands.put("get_doctor_prescription_signature", b -> {
            Map<String, Object> sign = null;
            for (Map<String, Object> r : s.table("prescription_layouts")) {
                if ("SIGNATURE".equals(r.get("type")) && (b.get("doctor_id") == null || PaymentCommands.same(r.get("doctor_id"), b.get("doctor_id")))) sign = r;
            }
            if (sign == null) return StubServer.refuse("No signature found");
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("signature", sign.get("preview"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("detail", detail);
            return StubServer.ok("Success", d);
        });
        // the doctor's health tags, kept by the tablet's tab_add_tag ("health_tags")
        s.commands.put("get_prescription_tag_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : s.table("health_tags")) {
                if (!PaymentCommands.same(t.get("doctor_id"), b.get("doctor_id"))) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"id", "name", "description"}) r.put(k, value(t, k));
                rows.add(r);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("tag_list", rows);
            return StubServer.ok("Success", d);
        });
        // a folder's attachments ("folder_attachments": folder_id, file_path, file_name, file_size, date)
        s.commands.put("upload_attachment", b -> {
            Object files = b.get("file_array");
            if (!(files instanceof List) || ((List<Object>) files).isEmpty()) return StubServer.refuse("No file to save");
            Object folder = null;
            for (Object f : (List<Object>) files) {
                Map<String, Object> file = (Map<String, Object>) f;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", s.newId());
                r.put("folder_id", folder = file.get("drive_folder_id"));
                for (String k : new String[]{"file_path", "file_name", "file_size"}) r.put(k, value(file, k));
                r.put("date", today());
                s.table("folder_attachments").add(r);
            }
            return StubServer.ok("Attachment uploaded", null).with("total", String.valueOf(attachments(s, folder).size()));
        });
        s.commands.put("get_folder_attachment_list", b -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : attachments(s, b.get("folder_id"))) rows.add(0, page(a.get("id"), a.get("file_path"), a.get("date")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("delete_folder_attachment", b -> {
            Map<String, Object> a = PaymentCommands.byId(attachments(s, b.get("folder_id")), b.get("file_id"));
            if (a == null) return StubServer.refuse("Attachment not found");
            s.table("folder_attachments").remove(a);
            return StubServer.ok("Attachment deleted", null).with("total", String.valueOf(attachments(s, b.get("folder_id")).size()));
        });
        // the custom layout's overlay (path, size, alpha, margins), one a doctor and module
        s.commands.put("manage_custom_prescription", b -> {
            s.table("custom_prescriptions").removeIf(r -> PaymentCommands.same(r.get("doctor_id"), b.get("doctor_id"))
                    && String.valueOf(r.get("module_type")).equals(String.valueOf(b.get("module_type"))));
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"doctor_id", "module_type", "path", "height", "width", "alpha", "top_margin", "left_margin"}) r.put(k, value(b, k));
            r.put("id", s.newId());
            s.table("custom_prescriptions").add(r);
            return StubServer.ok("Custom prescription saved", r);
        });
        // pen pages uploaded from from_date to to_date (d-M-yyyy, either may be empty), counted a
        // doctor and pen (the page's doctor_id and doctor_assigned_pen_id, else the saver's doctor)
        s.commands.put("get_pen_prescription_upload_history", b -> {
            String from = PaymentCommands.day(b.get("from_date")), to = PaymentCommands.day(b.get("to_date"));
            Map<String, Map<String, Object>> counts = new LinkedHashMap<>();
            for (Map<String, Object> saved : s.table("pen_prescription")) {
                String day = PaymentCommands.day(saved.get("date"));
                if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
                Object list = StubServer.GSON.fromJson(String.valueOf(saved.get("prescription_array")), Map.class).get("prescription_array");
                for (Map<String, Object> page : (List<Map<String, Object>>) list) {
                    String doctor = String.valueOf(value(page, "doctor_id")).isEmpty() ? String.valueOf(value(saved, "doctor_id")) : String.valueOf(page.get("doctor_id"));
                    String pen = String.valueOf(value(page, "doctor_assigned_pen_id"));
                    Map<String, Object> r = counts.computeIfAbsent(doctor + "##" + pen, k -> penReport(s, doctor, pen));
                    r.put("total", String.valueOf(Integer.parseInt(String.valueOf(r.get("total"))) + 1));
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", new ArrayList<>(counts.values()));
            return StubServer.ok("Success", d);
        });
        // the queue's announcements for appointment_staff_id ("tracker_voice": ACTIVE until turned off)
        s.commands.put("get_tracker_voice_status", b -> StubServer.ok("Success", trackerVoice(s, b.get("appointment_staff_id")).get("status")));
        s.commands.put("update_tracker_voice_status", b -> {
            Map<String, Object> v = trackerVoice(s, b.get("appointment_staff_id"));
            v.put("status", "ACTIVE".equals(v.get("status")) ? "INACTIVE" : "ACTIVE");
            return StubServer.ok("ACTIVE".equals(v.get("status")) ? "Announcements on" : "Announcements off", v.get("status"));
        });
        // folders, appointments and patients whose name or number holds the search text
        s.commands.put("clipboard_main_search", b -> {
            String q = String.valueOf(value(b, "search")).trim().toLowerCase();
            String type = String.valueOf(value(b, "search_type")).toUpperCase();
            boolean all = type.isEmpty() || "ALL".equals(type);
            List<Map<String, Object>> rows = new ArrayList<>();
            if (all || "FOLDER".equals(type)) {
                for (Map<String, Object> f : s.table("patient_folders")) {
                    if (holds(q, f.get("name"), f.get("mobile"))) rows.add(found("FOLDER", f.get("name"), f.get("mobile"), f.get("folder_id"), f));
                }
            }
            if (all || "APPOINTMENT".equals(type)) {
                for (Map<String, Object> a : s.table("appointment")) {
                    if (!holds(q, a.get("customer_name"), a.get("customer_mobile"))) continue;
                    Map<String, Object> r = found("APPOINTMENT", a.get("customer_name"), a.get("customer_mobile"), folderOf(s, a.get("customer_mobile")), a);
                    r.put("appointment_id", a.get("id"));
                    r.put("patient_id", value(a, "customer_id"));
                    r.put("queue_number", String.valueOf(value(a, "queue_number")));
                    rows.add(r);
                }
            }
            if (all || "PATIENT".equals(type)) {
                for (Map<String, Object> c : s.table("child")) {
                    if (!holds(q, c.get("child_name"), c.get("mobile"))) continue;
                    Map<String, Object> r = found("PATIENT", c.get("child_name"), c.get("mobile"), c.get("folder_id"), c);
                    r.put("patient_id", c.get("id"));
                    r.put("age", age(c.get("dob")));
                    rows.add(r);
                }
                for (Map<String, Object> c : s.table("customer")) {
                    if (!holds(q, c.get("name"), c.get("mobile"))) continue;
                    Map<String, Object> r = found("PATIENT", c.get("name"), c.get("mobile"), folderOf(s, c.get("mobile")), c);
                    r.put("patient_id", c.get("id"));
                    rows.add(r);
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", rows);
            return StubServer.ok(rows.isEmpty() ? "No record found" : "Success", d);
        });
    }

    /**
     * A folder's saved pages, newest first: the written pages (writing_save_prescription, file_type
     * PRESCRIPTION) and tablet prescriptions ("prescriptions"), the pad's pages (add_file in
     * category 6, "drive_file"), and the barcode and pen pages ("barcode_prescription",
     * "pen_prescription": their image is kept as sent, so they have no file address).
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> pages(StubServer s, Object folder) {
        List<Object[]> found = new ArrayList<>();
        for (Map<String, Object> p : s.table("prescriptions")) {
            if ("PRESCRIPTION".equals(p.get("file_type")) && PaymentCommands.same(p.get("drive_folder_id"), folder)) found.add(new Object[]{p.get("id"), p.get("file_path"), p.get("date")});
            if (p.get("prescription_image") != null && PaymentCommands.same(p.get("folder_id"), folder)) found.add(new Object[]{p.get("id"), p.get("prescription_image"), p.get("date")});
        }
        for (Map<String, Object> f : s.table("drive_file")) {
            if (PaymentCommands.same(f.get("drive_folder_id"), folder) && PaymentCommands.same(f.get("category_id"), 6)) found.add(new Object[]{f.get("id"), f.get("file_path"), f.get("created")});
        }
        for (Map<String, Object> p : s.table("barcode_prescription")) {
            if (PaymentCommands.same(p.get("folder_id"), folder)) found.add(new Object[]{p.get("id"), value(p, "file_path"), p.get("date")});
        }
        for (Map<String, Object> p : s.table("pen_prescription")) {
            if (!PaymentCommands.same(p.get("folder_id"), folder)) continue;
            Object list = StubServer.GSON.fromJson(String.valueOf(p.get("prescription_array")), Map.class).get("prescription_array");
            for (Object ignored : (List<Object>) list) found.add(new Object[]{p.get("id"), "", p.get("date")});
        }
        found.sort((x, y) -> Integer.compare(Integer.parseInt(String.valueOf(y[0])), Integer.parseInt(String.valueOf(x[0]))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] f : found) rows.add(page(f[0], f[1], f[2]));
        return rows;
    }

    /** One page or attachment as the clipboard lists it (ClipboardPreviewModel). */
    private static Map<String, Object> page(Object id, Object path, Object date) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("file_id", id);
        r.put("file_path", path == null ? "" : path);
        r.put("file_thumbnail", "");
        r.put("date", date == null ? "" : date);
        return r;
    }

    private static List<Map<String, Object>> attachments(StubServer s, Object folder) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : s.table("folder_attachments")) if (PaymentCommands.same(a.get("folder_id"), folder)) rows.add(a);
        return rows;
    }

    /** A report row for a doctor's pen: the doctor's name and the pen's address from "pen_doctors". */
    private static Map<String, Object> penReport(StubServer s, String doctor, String pen) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("doctor_name", "");
        r.put("pen_name", "");
        r.put("total", "0");
        for (Map<String, Object> doc : s.table("pen_doctors")) {
            if (!PaymentCommands.same(doc.get("doctor_id"), doctor)) continue;
            r.put("doctor_name", value(doc, "name"));
            for (String p : String.valueOf(value(doc, "pen_mac_address")).split(",")) {
                if (!pen.isEmpty() && p.startsWith(pen + "##")) r.put("pen_name", p.substring(pen.length() + 2));
            }
        }
        return r;
    }

    private static Map<String, Object> trackerVoice(StubServer s, Object staff) {
        for (Map<String, Object> v : s.table("tracker_voice")) if (PaymentCommands.same(v.get("appointment_staff_id"), staff)) return v;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("appointment_staff_id", staff);
        v.put("status", "ACTIVE");
        s.table("tracker_voice").add(v);
        return v;
    }

    private static boolean holds(String q, Object name, Object mobile) {
        return String.valueOf(name).toLowerCase().contains(q) || mobile != null && String.valueOf(mobile).contains(q);
    }

    /** A search row (MainSearchModel) of one kind. */
    private static Map<String, Object> found(String kind, Object name, Object mobile, Object folder, Map<String, Object> record) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("name", name == null ? "" : name);
        r.put("mobile", mobile == null ? "" : mobile);
        r.put("data_type", kind);
        r.put("folder_id", folder == null ? "" : String.valueOf(folder));
        r.put("queue_number", "");
        r.put("appointment_id", value(record, "appointment_id"));
        r.put("patient_id", value(record, "patient_id"));
        r.put("edit_patient_id", value(record, "edit_patient_id"));
        r.put("age", value(record, "age"));
        r.put("gender", value(record, "gender"));
        return r;
    }

    /** The folder kept for a mobile number, or "". */
    private static Object folderOf(StubServer s, Object mobile) {
        for (Map<String, Object> f : s.table("patient_folders")) {
            if (mobile != null && String.valueOf(f.get("mobile")).endsWith(String.valueOf(mobile).replaceAll("^\\+91", ""))) return f.get("folder_id");
        }
        return "";
    }

    private static String today() {
        return PatientCommands.SHOWN.format(java.time.LocalDate.now());
    }

    @SuppressWarnings("unchecked")
    private static StubServer.Reply savePages(StubServer s, Map<String, Object> body) {
        Object files = body.get("file_array");
        if (!(files instanceof List) || ((List<Object>) files).isEmpty()) {
            return StubServer.refuse("No file to save");
        }
        List<String> taken = new ArrayList<>();
        for (Object f : (List<Object>) files) {
            Map<String, Object> page = new LinkedHashMap<>((Map<String, Object>) f);
            page.put("id", s.newId());
            page.put("user_id", body.get("user_id"));
            page.put("date", today());
            s.table("prescriptions").add(page);
            if (page.get("local_file_path") != null) taken.add(String.valueOf(page.get("local_file_path")));
        }
        return StubServer.ok("Prescription saved", null).with("success_files", taken);
    }

    /** Whole years from a date of birth as the app sends it (dd-MM-yyyy); "" without one. */
    static String age(Object dob) {
        try {
            return String.valueOf(java.time.Period.between(java.time.LocalDate.parse(String.valueOf(dob),
                    java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy")), java.time.LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static Object value(Map<String, Object> record, String key) {
        return record.get(key) == null ? "" : record.get(key);
    }

    private PrescriptionCommands() {
    }
}
