/*
 * Part of StubServer: the commands of the start and sign-in. The feature flags and app data come
 * from the settings record (app_settings.json, which a test may change), with the asker's
 * appointment role from what is kept for its number (the app's owner, role 5, ADMIN; the old
 * flow's appointment staff STAFF; the hospital's staff their kept role, DOCTOR or RECEPTIONIST;
 * anyone else USER); sign-up keeps a one-time code per number, "sends" it (the outbox), and verifies it.
 * The app settings' switches (get_app_permission_list) are the settings record's *_PERMISSION
 * flags, or with type SMS its *_SEND_NOTIFICATION_VIA_SMS ones, each with its place in the
 * features as its ids; update_app_permission writes each switch back to its flag.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

final class StartCommands {

    static void register(StubServer s) {
        Map<String, String> codes = new ConcurrentHashMap<>();
        Random random = new Random();
        s.commands.put("get_app_enabled_functionality", b -> {
            Map<String, Object> asker = CommsCommands.user(s, CommsCommands.str(b.get("mobile")));
            @SuppressWarnings("unchecked")
            Map<String, Object> features = new LinkedHashMap<>((Map<String, Object>) s.settings.get("features"));
            features.put("appointment_user_role", role(s, asker));
            Map<String, Object> d = new LinkedHashMap<>(s.settings);
            d.put("features", features);
            return StubServer.ok("Success", d);
        });
        s.commands.put("get_app_permission_list", b -> {
            String kind = "SMS".equals(b.get("type")) ? "_SEND_NOTIFICATION_VIA_SMS" : "_PERMISSION";
            List<Map<String, Object>> rows = new ArrayList<>();
            int place = 0;
            for (Map.Entry<String, Object> f : features(s).entrySet()) {
                String id = String.valueOf(++place);
                if (!f.getKey().endsWith(kind)) continue;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("app_functionality_type_id", id);
                r.put("app_enable_functionality_id", id);
                r.put("user_functionality_type_id", id);
                r.put("functionality_name", f.getKey());
                r.put("permission", f.getValue());
                String words = f.getKey().replace('_', ' ').toLowerCase();
                r.put("label", Character.toUpperCase(words.charAt(0)) + words.substring(1));
                rows.add(r);
            }
            if (rows.isEmpty()) return StubServer.refuse("No permission found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("permission_list", rows);
            return StubServer.ok("Success", d);
        });
        s.commands.put("update_app_permission", b -> {
            if (!(b.get("permission_list") instanceof List)) return StubServer.refuse("Nothing to update");
            List<String> names = new ArrayList<>(features(s).keySet());
            Map<String, Object> changes = new LinkedHashMap<>();
            for (Object o : (List<?>) b.get("permission_list")) {
                Map<?, ?> p = (Map<?, ?>) o;
                int place = (int) CommsCommands.num(p.get("app_enable_functionality_id"));
                if (place < 1 || place > names.size()) return StubServer.refuse("Permission not found");
                changes.put(names.get(place - 1), "YES".equals(p.get("permission")) ? "YES" : "NO");
            }
            features(s).putAll(changes);
            return StubServer.ok("Permissions updated", null);
        });
        StubServer.Command send = b -> {
            String mobile = String.valueOf(b.get("mobile"));
            if (mobile.equals("null") || mobile.isEmpty()) return StubServer.refuse("Mobile number required");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(mobile, code);
            s.outbox.add(new String[]{mobile, "Your verification code is " + code});
            Map<String, Object> u = user(s, mobile, b.get("username"));
            return StubServer.ok("Verification code sent", u);
        };
        s.commands.put("signup", send);
        s.commands.put("resend_otp", send);
        s.commands.put("verify_otp", b -> {
            String mobile = String.valueOf(b.get("mobile"));
            String code = codes.get(mobile);
            if (code == null || !code.equals(String.valueOf(b.get("otp")))) {
                return StubServer.refuse("Invalid verification code");
            }
            codes.remove(mobile);
            Map<String, Object> u = user(s, mobile, null);
            u.put("isVerified", 1);
            return StubServer.ok("Verified", u);
        });
        s.commands.put("add_user_log", b -> {
            s.table("user_log").add(new LinkedHashMap<>(b));
            return StubServer.ok("Log added", null);
        });
        StubServer.Command version = b -> {
            Map<String, Object> d = new LinkedHashMap<>();
            Object current = s.settings.get("app_version");
            // The installed version (the manifest's versionName) is accepted unless older than the current one.
            d.put("status", current != null && older(String.valueOf(b.get("version_name")), String.valueOf(current)) ? 0 : 1);
            return StubServer.ok("Success", d)
                    .with("is_maintenance", s.settings.getOrDefault("is_maintenance", "NO"))
                    .with("maintenance_message", s.settings.getOrDefault("maintenance_message", ""))
                    .with("is_support_user", s.settings.getOrDefault("is_support_user", "NO"))
                    .with("active_login", s.settings.getOrDefault("active_login", "ACTIVE"))
                    .with("chat_reference", s.settings.getOrDefault("chat_reference", "support_" + b.get("mobile")));
        };
        s.commands.put("checkappversion", version);
        s.commands.put("add_app_stack_trace", b -> {
            s.crashReports.add(String.valueOf(b));
            return StubServer.ok("Added", null);
        });
        s.commands.put("appointment_tracker_detail", b -> {
            List<Map<String, Object>> rows = s.table("tracker");
            if (rows.isEmpty()) return StubServer.refuse("No appointment to track");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("app_list", rows);
            return StubServer.ok("Success", d);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> features(StubServer s) {
        return (Map<String, Object>) s.settings.get("features");
    }

    /** Whether version a (dotted numbers; anything else counts as 0) comes before version b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int v = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (u != v) return u < v;
        }
        return false;
    }

    /** A signed-in user's appointment role. */
    static String role(StubServer s, Map<String, Object> u) {
        if (u == null) return "USER";
        if (CommsCommands.num(u.get("role_id")) == 5) return "ADMIN";
        String staff = staffRole(s, CommsCommands.str(u.get("mobile")));
        return staff == null ? "USER" : staff;
    }

    /**
     * The role a number is kept under as the practice's staff, or null. The staff forms keep the
     * number as typed, without the country code the sign-up adds (+91, as the app adds it to a
     * staff number).
     */
    private static String staffRole(StubServer s, String mobile) {
        for (Map<String, Object> r : s.table("appointment_staff")) {
            if (sameNumber(mobile, r.get("mobile"))) return "STAFF";
        }
        for (Map<String, Object> r : s.table("hospital_doctor")) {
            String role = CommsCommands.str(r.get("role"));
            if (sameNumber(mobile, r.get("doctor_mobile")) && !role.isEmpty()) return role;
        }
        return null;
    }

    private static boolean sameNumber(String mobile, Object kept) {
        String k = CommsCommands.str(kept).trim();
        return !k.isEmpty() && (mobile.equals(k) || mobile.equals("+91" + k));
    }

    /** The user of a number, made on first sign-up: the practice's staff as members (role 1), anyone else an owner. */
    static Map<String, Object> user(StubServer s, String mobile, Object name) {
        for (Map<String, Object> u : s.table("user")) {
            if (mobile.equals(u.get("mobile"))) return u;
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", s.newId());
        u.put("mobile", mobile);
        u.put("username", name == null ? "" : String.valueOf(name));
        u.put("isVerified", 0);
        u.put("is_exist", 0);
        u.put("role_id", staffRole(s, mobile) == null ? 5 : 1);
        s.table("user").add(u);
        return u;
    }

    private StartCommands() {
    }
}
