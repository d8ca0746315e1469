/*
 * Part of StubServer: the commands of the home screen and the account, answered from
 * the records the stand-in keeps: the banners of the settings record, banner taps, today's tokens,
 * the owner's profile, contact-us messages, coins, logged-in devices, add-on features, the
 * instruction book, SMS bookings, a hospital's branches. Support tickets are PaymentCommands',
 * places (get_state_list, get_city_list) AppointmentCommands', folders' changes PatientCommands'.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeCommands {

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        registerProfile(s);
        registerCoins(s);
        registerDevices(s);
        registerFeatures(s);
        registerFolders(s);
        registerSms(s);
        // A hospital app's branches: the hospital's addresses (table "hospital_address", kept by
        // AppointmentCommands), each its id, its place as the name and its address as the text
        // the picker shows and searches.
        s.commands.put("get_hospital_branch_list", b -> {
            List<Map<String, Object>> branches = new ArrayList<>();
            for (Map<String, Object> a : s.table("hospital_address")) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", number(a.get("id")));
                r.put("name", a.get("place"));
                r.put("branch", a.get("address"));
                branches.add(r);
            }
            if (branches.isEmpty()) return StubServer.refuse("No branch found");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", branches);
            return StubServer.ok("Success", d);
        });
        // The app's own pages the drawer lists (settings "cms_pages": id, title, image, description).
        s.commands.put("cms_pages", b -> {
            List<Object> pages = (List<Object>) s.settings.getOrDefault("cms_pages", new ArrayList<>());
            if (pages.isEmpty()) return StubServer.refuse("No pages");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", pages);
            return StubServer.ok("Success", d);
        });
        // An admin replaces the banner of one slot; the next settings reply carries it.
        s.commands.put("edit_app_banner", b -> {
            String index = number(b.get("index_number"));
            List<Object> banners = (List<Object>) s.settings.computeIfAbsent("banner", k -> new ArrayList<>());
            banners.removeIf(o -> index.equals(number(((Map<String, Object>) o).get("index_number"))));
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("index_number", index);
            banner.put("path", b.get("file_path"));
            banner.put("url", b.get("url"));
            banners.add(banner);
            return StubServer.ok("Banner updated", banner);
        });
        s.commands.put("add_banner_stats", b -> {
            s.table("banner_stats").add(new LinkedHashMap<>(b));
            return StubServer.ok("Stats added", null);
        });
        // The running token of the day: the tokens kept in table "current_token".
        s.commands.put("appointment_get_current_token", b -> {
            List<Map<String, Object>> rows = s.table("current_token");
            if (rows.isEmpty()) return StubServer.refuse("No token running");
            Map<String, Object> last = rows.get(rows.size() - 1);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", new ArrayList<>(rows));
            return StubServer.ok("Current token " + number(last.get("token_number")), d);
        });
    }

    static void registerProfile(StubServer s) {
        s.commands.put("get_user_profile", b -> {
            Map<String, Object> p = new LinkedHashMap<>(profile(s, number(b.get("thin_app_id"))));
            p.put("country_list", StubServer.GSON.toJson(s.table("country")));
            p.put("category_list", StubServer.GSON.toJson(s.table("category")));
            List<Map<String, Object>> departments = new ArrayList<>();
            for (Map<String, Object> d : s.table("department")) {
                Map<String, Object> r = new LinkedHashMap<>(d);
                r.put("is_associated", number(d.get("id")).equals(number(p.get("department_id"))) ? "YES" : "NO");
                departments.add(r);
            }
            p.put("department_list", StubServer.GSON.toJson(departments));
            List<String> chosen = java.util.Arrays.asList(String.valueOf(p.get("address_id")).split(","));
            List<Map<String, Object>> addresses = new ArrayList<>();
            for (Map<String, Object> a : s.table("address")) {
                Map<String, Object> r = new LinkedHashMap<>(a);
                r.put("is_associated", chosen.contains(number(a.get("id"))) ? "YES" : "NO");
                addresses.add(r);
            }
            p.put("address_list", StubServer.GSON.toJson(addresses));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("profile", p);
            return StubServer.ok("Success", d);
        });
        // States of a country, cities of a state (as AppointmentCommands answers them, whichever comes first).
        // The owner saves the profile form; names follow the ids chosen.
        s.commands.put("hospital_manage_doctor_profile", b -> {
            // The hospital's staff form sends the staff's role; the owner's profile form does not.
            if (b.containsKey("role")) return HospitalCommands.manageDoctor(s, b);
            if (!"UPDATE".equals(b.get("action_type"))) return StubServer.refuse("Unknown action type");
            Map<String, Object> p = profile(s, "607");
            p.put("username", b.get("name"));
            for (String k : new String[]{"email", "address", "education", "registration_number", "description",
                    "subscriber_count", "fees", "current_working", "experience", "enable_chat"}) {
                if (b.containsKey(k)) p.put(k, b.get(k));
            }
            p.put("mobile", b.get("doctor_mobile"));
            p.put("department_id", Integer.parseInt(number(b.get("department_id"))));
            p.put("address_id", b.get("address_id"));
            if (b.get("profile_photo") != null) p.put("image", b.get("profile_photo"));
            for (String t : new String[]{"country", "state", "city", "category"}) {
                String id = number(b.get(t + "_id"));
                p.put(t + "_id", b.containsKey(t + "_id") ? Integer.parseInt(id) : 0);
                p.put(t + "_name", b.containsKey(t + "_id") ? name(s, t, id) : b.get(t + "_name"));
            }
            return StubServer.ok("Profile updated successfully", p);
        });
        // Contact us: the owner's contact details from the profile.
        s.commands.put("get_contact_us_detail", b -> {
            Map<String, Object> p = profile(s, "607");
            if (String.valueOf(p.get("email")).isEmpty() && String.valueOf(p.get("address")).isEmpty()) {
                return StubServer.refuse("No contact details");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("email", p.get("email"));
            d.put("mobile", p.get("mobile"));
            d.put("address", p.get("address"));
            d.put("whats_app_number", p.get("mobile"));
            return StubServer.ok("Success", d);
        });
    }

    /** Contact-us messages and the coins ledger ("coin": one row a credit or debit of a mobile). */
    static void registerCoins(StubServer s) {
        s.commands.put("contact_us", b -> {
            if (String.valueOf(b.get("message")).trim().isEmpty()) return StubServer.refuse("Message required");
            s.table("contact_us").add(new LinkedHashMap<>(b));
            return StubServer.ok("Your message has been sent", null);
        });
        s.commands.put("get_credits", b -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("total_coins", String.valueOf(coins(s, String.valueOf(b.get("mobile")))));
            return StubServer.ok("Success", d);
        });
        s.commands.put("redeem", b -> {
            String mobile = String.valueOf(b.get("mobile"));
            long want = Long.parseLong(number(b.get("coins")));
            if (want <= 0 || want > coins(s, mobile)) return StubServer.refuse("You do not have enough coins");
            coin(s, mobile, -want, "REDEEM");
            return StubServer.ok(want + " coins redeemed", null);
        });
        s.commands.put("transfer_coin", b -> {
            String mobile = String.valueOf(b.get("mobile"));
            String to = String.valueOf(b.get("transfer_to_mobile")).trim();
            if (!to.startsWith("+")) to = "+91" + to;
            long want = Long.parseLong(number(b.get("coins")));
            if (to.equals(mobile)) return StubServer.refuse("You can not transfer coins to yourself");
            if (want <= 0 || want > coins(s, mobile)) return StubServer.refuse("You do not have enough coins");
            coin(s, mobile, -want, "TRANSFER");
            coin(s, to, want, "TRANSFER");
            return StubServer.ok(want + " coins transferred to " + to, null);
        });
    }

    static long coins(StubServer s, String mobile) {
        long total = 0;
        for (Map<String, Object> r : s.table("coin")) {
            if (mobile.equals(r.get("mobile"))) total += Long.parseLong(number(r.get("coins")));
        }
        return total;
    }

    static void coin(StubServer s, String mobile, long coins, String type) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("mobile", mobile);
        r.put("coins", coins);
        r.put("type", type);
        s.table("coin").add(r);
    }

    /**
     * Logged-in devices ("login_device", one row a device a mobile signed in on): the asking device
     * is recorded on its first look; another device is logged out with a one-time code sent to
     * the mobile.
     */
    static void registerDevices(StubServer s) {
        Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
        java.util.Random random = new java.util.Random();
        s.commands.put("get_login_device_list", b -> {
            String mobile = String.valueOf(b.get("mobile"));
            String device = String.valueOf(b.get("device_id"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> r : s.table("login_device")) if (mobile.equals(r.get("mobile"))) mine.add(r);
            if (mine.stream().noneMatch(r -> device.equals(r.get("device_id")))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("login_stats_id", s.newId());
                r.put("device_id", device);
                r.put("mobile", mobile);
                r.put("status", "ACTIVE");
                s.table("login_device").add(r);
                mine.add(r);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", mine);
            return StubServer.ok("Success", d);
        });
        s.commands.put("send_login_verification_otp", b -> {
            Map<String, Object> r = device(s, b);
            if (r == null) return StubServer.refuse("Device not found");
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(String.valueOf(r.get("login_stats_id")), code);
            s.outbox.add(new String[]{String.valueOf(r.get("mobile")), "Your verification code is " + code});
            return StubServer.ok("Verification code sent", null);
        });
        s.commands.put("logout_from_device", b -> {
            Map<String, Object> r = device(s, b);
            if (r == null) return StubServer.refuse("Device not found");
            String id = String.valueOf(r.get("login_stats_id"));
            if (codes.get(id) == null || !codes.get(id).equals(String.valueOf(b.get("otp")))) {
                return StubServer.refuse("Invalid verification code");
            }
            codes.remove(id);
            r.put("status", "INACTIVE");
            return StubServer.ok("Logged out from the device", null);
        });
    }

    static Map<String, Object> device(StubServer s, Map<String, Object> b) {
        String id = number(b.get("login_stats_id"));
        for (Map<String, Object> r : s.table("login_device")) {
            if (id.equals(number(r.get("login_stats_id"))) && String.valueOf(b.get("mobile")).equals(r.get("mobile"))) return r;
        }
        return null;
    }

    /** Add-on features for sale ("app_feature"): those the settings record has not turned on. */
    @SuppressWarnings("unchecked")
    static void registerFeatures(StubServer s) {
        String[][] catalogue = {{"1", "TELEMEDICINE", "Telemedicine", "500", "Audio, video and chat consultations"},
                {"2", "SMART_CLINIC", "Smart Clinic", "300", "Queue display and token calling"},
                {"3", "LAB", "Lab", "200", "Lab reports for patients"}};
        for (String[] f : catalogue) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", f[0]);
            r.put("feature", f[1]);
            r.put("name", f[2]);
            r.put("price", f[3]);
            r.put("description", f[4]);
            s.table("app_feature").add(r);
        }
        s.commands.put("get_app_features_list", b -> {
            Map<String, Object> flags = (Map<String, Object>) s.settings.get("features");
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> f : s.table("app_feature")) {
                if (!"YES".equals(flags.get(f.get("feature")))) open.add(f);
            }
            if (open.isEmpty()) return StubServer.refuse("All features are active");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", open);
            return StubServer.ok("Success", d);
        });
    }

    /**
     * The instruction book: the practice's instruction folders among the folders the documents'
     * commands keep ("folder", added, renamed and deleted by PatientCommands), searched by name;
     * other lists give the sender's own folders.
     */
    static void registerFolders(StubServer s) {
        s.commands.put("get_my_drive_data", b -> {
            boolean instruction = "INSTRUCTION".equals(b.get("list_for"));
            String search = b.get("search_text") == null ? "" : String.valueOf(b.get("search_text")).toLowerCase();
            String user = number(b.get("user_id"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> f : s.table("folder")) {
                if ("YES".equals(f.get("is_instruction_bucket")) != instruction) continue;
                if (!instruction && !user.equals(number(f.get("user_id")))) continue;
                if (!String.valueOf(f.get("folder_name")).toLowerCase().contains(search)) continue;
                Map<String, Object> r = new LinkedHashMap<>(f);
                r.put("id", Integer.parseInt(number(f.get("folder_id"))));
                r.put("is_owner", user.equals(number(f.get("user_id"))) ? "YES" : "NO");
                mine.add(r);
            }
            Map<String, Object> lists = new LinkedHashMap<>();
            lists.put("MyFolderList", mine);
            lists.put("ChannelList", new ArrayList<>());
            lists.put("ShareFolderList", new ArrayList<>());
            lists.put("ShareFileList", new ArrayList<>());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("data_list", lists);
            return StubServer.ok("Success", d);
        });
    }

    /**
     * An appointment request by SMS relayed by the doctor's phone ("sms_booking"): one SMS (from,
     * input), or the queue kept while offline (sms_arr, JSON [{input, sender_no}]); answers which
     * of the queue could not be taken (an empty text).
     */
    @SuppressWarnings("unchecked")
    static void registerSms(StubServer s) {
        s.commands.put("ivr_response", b -> {
            List<Map<String, Object>> sms = new ArrayList<>();
            if (b.get("sms_arr") != null) {
                List<Map<String, Object>> queued = StubServer.GSON.fromJson(String.valueOf(b.get("sms_arr")), List.class);
                if (queued != null) sms.addAll(queued);
            }
            if (b.get("input") != null && !String.valueOf(b.get("input")).isEmpty()) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("input", b.get("input"));
                one.put("sender_no", b.get("from"));
                sms.add(one);
            }
            if (sms.isEmpty()) return StubServer.refuse("No SMS to book");
            List<Map<String, Object>> notAdded = new ArrayList<>();
            for (Map<String, Object> m : sms) {
                if (m.get("input") == null || String.valueOf(m.get("input")).trim().isEmpty() || m.get("sender_no") == null) {
                    notAdded.add(m);
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", s.newId());
                r.put("doctor_mobile", b.get("to"));
                r.put("from", m.get("sender_no"));
                r.put("input", String.valueOf(m.get("input")).trim());
                s.table("sms_booking").add(r);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("not_added", notAdded);
            return StubServer.ok("Booking request received", d);
        });
    }

    /** The profile of an app, made on first use from its owner's sign-up record. */
    static Map<String, Object> profile(StubServer s, String thinAppId) {
        for (Map<String, Object> p : s.table("doctor_profile")) {
            if (thinAppId.equals(number(p.get("thin_app_id")))) return p;
        }
        Map<String, Object> owner = null;
        for (Map<String, Object> u : s.table("user")) {
            if ("5".equals(number(u.get("role_id")))) owner = u;
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("thin_app_id", thinAppId);
        p.put("username", owner == null ? "" : owner.get("username"));
        p.put("mobile", owner == null ? "" : owner.get("mobile"));
        p.put("show_mobile", "YES");
        for (String k : new String[]{"email", "image", "address", "description", "education", "registration_number",
                "fees", "country_name", "city_name", "state_name", "experience", "category_name", "current_working", "address_id"}) {
            p.put(k, "");
        }
        p.put("subscriber_count", "0");
        p.put("enable_chat", "YES");
        for (String k : new String[]{"department_id", "country_id", "state_id", "city_id", "category_id"}) p.put(k, 0);
        s.table("doctor_profile").add(p);
        return p;
    }

    static Object name(StubServer s, String table, String id) {
        for (Map<String, Object> r : s.table(table)) {
            if (id.equals(number(r.get("id")))) return r.get(table.equals("category") ? "category_name" : "name");
        }
        return "";
    }

    /** A number the app sent (Gson reads JSON numbers as doubles) as the app writes it. */
    static String number(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    private HomeCommands() {
    }
}
