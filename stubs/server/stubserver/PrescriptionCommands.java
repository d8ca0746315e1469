/*
 * Part of StubServer: the prescription area's commands (writing pad, smart pens, tablet, voice).
 * Patient folders (appointments) are kept in table "patient_folders"; prescriptions whose pages
 * were uploaded to S3 first are kept in "prescriptions", one record per page of the request's
 * file_array, and the reply names the device files (local_file_path) it took, so the app can
 * drop them from its queue. A pen page (save_pen_prescription) goes through the generic save_
 * command (Records); a folder file (add_file) is kept with the drive's files (PatientCommands). A tablet prescription (tab_save_prescription) is one record
 * with its image's address. Letterhead layouts (top, bottom and left images) are kept in
 * "prescription_layouts". A barcode is looked up among the pages saved with one
 * ("barcode_prescription"); the connectivity check is answered. Doctors and the pens assigned
 * to them are kept in "pen_doctors".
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
        s.commands.put("update_prescription_layout", b -> {
            Map<String, Object> r = new LinkedHashMap<>();
            for (String k : new String[]{"top", "bottom", "left", "right", "preview", "template_name"}) r.put(k, b.get(k) == null ? "" : b.get(k));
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
            s.table("prescriptions").add(r);
            return StubServer.ok("Prescription saved", r).with("server_id", r.get("id"));
        });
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
