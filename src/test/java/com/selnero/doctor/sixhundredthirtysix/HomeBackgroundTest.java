package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.DrawerActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.services.ReadSmsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeBackgroundTest extends AppRun {

    /** An SMS-DELIVER PDU (GSM 7-bit) from an international number, as the radio hands it over. */
    static byte[] pdu(String from, String text) {
        StringBuilder h = new StringBuilder("0004");
        String digits = from.replace("+", "");
        h.append(String.format("%02X", digits.length())).append("91");
        String d = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) h.append(d.charAt(i + 1)).append(d.charAt(i));
        h.append("0000").append("62211810000000").append(String.format("%02X", text.length()));
        int bits = 0, acc = 0;
        StringBuilder ud = new StringBuilder();
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                ud.append(String.format("%02X", acc & 0xFF));
                acc >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) ud.append(String.format("%02X", acc & 0xFF));
        String hex = h.append(ud).toString();
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    static void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @org.junit.Before
    public void freshSingletons() throws Exception {
        HomeJobsTest.resetSingletons();
    }

    @org.junit.After
    public void leaveNoSignedInUser() throws Exception {
        HomeJobsTest.resetSingletons();
    }

    @Test
    public void anSmsBookingTakenOfflineIsRelayedWhenTheNetworkReturns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The owner's home screen starts the relay.
        HomeJobsTest.home();
        Intent relay = smsRelayStarted();
        assertNotNull(relay);
        Robolectric.buildService(ReadSmsService.class, relay).create().startCommand(0, 1);
        network(false);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu("+919123456789", "BOOK 20-12 10AM Ravi")});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        until(() -> app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("STATE_LIST", null) != null);
        assertEquals(0, server.list("sms_booking").size());

        network(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> server.list("sms_booking").size() == 1);
        Map<String, Object> booking = server.list("sms_booking").get(0);
        assertEquals("BOOK 20-12 10AM Ravi", booking.get("input"));
        assertEquals("+919123456789", booking.get("from"));
        assertEquals("+919876543210", booking.get("doctor_mobile"));
        until(() -> "[]".equals(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("STATE_LIST", "")));
    }

    /** The start of the SMS relay among the services started so far, or null. */
    static Intent smsRelayStarted() {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (ReadSmsService.class.getName().equals(i.getComponent().getClassName())) found = i;
        return found;
    }

    @Test
    public void aPatientsPhoneRelaysNoSms() throws Exception {
        PatientJobsTest.home(1, "+919812345678");
        assertNull(smsRelayStarted());
    }

    @Test
    public void aChatMessageKeptWhileOfflineIsSentWhenTheNetworkReturns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        network(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel unsent =
                new com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel();
        unsent.setMessage("See you at 5");
        unsent.setUnique_msg_id("m-1");
        unsent.setMessage_status("LOCAL");
        unsent.setMsg_from_status("FALSE");
        com.selnero.doctor.sixhundredthirtysix.utilities.Util.add_message_to_db(app, System.currentTimeMillis(), unsent, "chat_7_9",
                "m-1", "FALSE", "NO", "LOCAL", "", "NO", "7", "9");
        PaymentJobsTest.runStartedServices();
        java.util.List<Map<String, Object>> sent = new java.util.ArrayList<>();
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("chat_7_9").addValueEventListener(
                new com.google.firebase.database.ValueEventListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        sent.clear();
                        for (com.google.firebase.database.DataSnapshot m : snapshot.getChildren()) sent.add((Map<String, Object>) m.getValue());
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, sent.size());

        network(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        PaymentJobsTest.runStartedServices();
        until(() -> sent.size() == 1 && "SERVER".equals(sent.get(0).get("message_status")));
        assertEquals("See you at 5", sent.get(0).get("message"));
        until(() -> "SERVER".equals(com.selnero.doctor.sixhundredthirtysix.database.OfflineMessages.getInstance(app)
                .get_message_list_uniqueid("m-1").getMessage_status()));
    }

    @Test
    public void aTrackerPushFetchesTheTrackedAppointmentsAndStartsTheTrackerSilently() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> tracked = new java.util.LinkedHashMap<>();
        tracked.put("doctor_name", "Dr Asha");
        tracked.put("current_token", "4");
        tracked.put("patient_token", "9");
        tracked.put("waiting_time", "25 Min");
        tracked.put("latitude", "26.91");
        tracked.put("longitude", "75.78");
        tracked.put("display_tracker", "YES");
        server.table("tracker").add(tracked);
        int asked = server.sent("appointment_tracker_detail").size();
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "APPOINTMENT_TRACKER", "module_type", "APPOINTMENT_TRACKER",
                "module_type_id", "0", "channel_id", "0", "message", "Tracker", "description", "Your turn is near");
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        Intent tracker = null;
        long end = System.currentTimeMillis() + 10000;
        while (tracker == null && System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                String name = i.getComponent().getClassName();
                if (name.equals(com.selnero.doctor.sixhundredthirtysix.services.TrackingService.class.getName())) tracker = i;
                else if (name.equals(com.selnero.doctor.sixhundredthirtysix.services.ChannelService.class.getName()))
                    Robolectric.buildService(com.selnero.doctor.sixhundredthirtysix.services.ChannelService.class, i).create().startCommand(0, 1);
            }
            Thread.sleep(20);
        }
        assertEquals(asked + 1, server.sent("appointment_tracker_detail").size());
        assertEquals("YES", server.sent("appointment_tracker_detail").get(asked).get("is_new_appointment"));
        org.junit.Assert.assertNotNull("the tracker was not started", tracker);
    }

    /** The rows the notification centre lists, opened from the home screen's tile. */
    static RecyclerView centre(DrawerActivity home, int rows) throws Exception {
        HomeJobsTest.tapTile(home, home.getString(R.string.doctor_notifications));
        android.support.v4.app.FragmentActivity centre = (android.support.v4.app.FragmentActivity) Robolectric.buildActivity(
                com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard.class,
                HomeJobsTest.started(home, com.selnero.doctor.sixhundredthirtysix.activities.NotificationDashboard.class)).setup().get();
        RecyclerView list = (RecyclerView) HomeJobsTest.fragment(centre, com.selnero.doctor.sixhundredthirtysix.fragments.ChatNotifyFragment.class)
                .getView().findViewById(R.id.lv3);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Taps the centre's row showing text and returns the screen of class screen the app then started. */
    static Intent open(RecyclerView list, String text, Class<?> screen) {
        for (View row : HomeJobsTest.rows(list)) {
            if (HomeJobsTest.texts(row).contains(text)) {
                row.findViewById(R.id.rlMain).performClick();
                return HomeAccountTest.startedByApp(screen.getName());
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String posted(android.app.NotificationManager nm) {
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        String text = String.valueOf(shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        nm.cancelAll();
        return text;
    }

    @Test
    public void chatPushesAreKeptShownAndOpenTheirConversation() throws Exception {
        int doctor = AppGlobals.telemedicine_doctor_id;
        String isDoctor = AppGlobals.is_doctor;
        try {
            DrawerActivity home = HomeJobsTest.home();
            android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
            ChatDao kept = ChatDao.getInstance(home);
            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "FCHAT", "module_type", "CHAT", "module_type_id", "0",
                    "title", "Ravi", "message", "Ravi-Is the clinic open today?", "description", "Is the clinic open today?",
                    "notification_date", "2026-12-18 11:00:00", "chat_reference", "{\"chat_id\":\"chat_7_9\"}",
                    "from_number", "+919123456789", "to_number", "+919876543210", "to_username", "Asha", "type", "TEXT",
                    "doctor_id", "7", "patient_id", "9", "notification_for", "DOCTOR");
            assertEquals(1, kept.getUnreadModuleTypeCount("CHAT"));
            assertEquals("Ravi-Is the clinic open today?", posted(nm));

            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "FCHAT", "module_type", "POST_VISIT", "module_type_id", "0",
                    "title", "Meera", "message", "Fever is down", "description", "Fever is down",
                    "notification_date", "2026-12-18 11:05:00",
                    "chat_reference", "{\"post_visit_id\":\"77\",\"from_mobile\":\"+919000000009\",\"from_username\":\"Meera\"}",
                    "from_number", "+919000000009", "to_number", "+919876543210", "type", "TEXT");
            assertEquals(1, kept.getUnreadModuleTypeCount("POST_VISIT"));
            assertEquals("Fever is down", posted(nm));
            assertEquals(1, kept.getUnreadNotificationsByRef("{\"chat_id\":\"chat_7_9\"}").size());

            // A telemedicine chat names the consulting doctor and is shown, not kept.
            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "FCHAT", "module_type", "TELEMEDICINE", "module_type_id", "12",
                    "is_doctor", "YES", "title", "Kabir", "message", "Can we talk at 5?", "description", "Can we talk at 5?",
                    "notification_date", "2026-12-18 11:10:00",
                    "chat_reference", "{\"post_visit_id\":\"88\",\"from_mobile\":\"+919000000001\",\"from_username\":\"Kabir\"}",
                    "from_number", "+919000000001", "to_number", "+919876543210", "type", "TEXT");
            assertEquals(0, kept.getUnreadModuleTypeCount("TELEMEDICINE"));
            assertEquals("Can we talk at 5?", posted(nm));
            assertEquals(12, AppGlobals.telemedicine_doctor_id);
            assertEquals("YES", AppGlobals.is_doctor);
            // The badge counts the post-visit chat; conversations keep their own count.
            assertEquals(1, AppGlobals.totalNotificationCount);

            RecyclerView list = centre(home, 2);
            open(list, "Is the clinic open today?", com.selnero.doctor.sixhundredthirtysix.activities.FirebaseChat.class);
            Intent postVisit = open(list, "Fever is down", com.selnero.doctor.sixhundredthirtysix.activities.MainactivityMongoChat.class);
            assertEquals("77", postVisit.getStringExtra("post_visit_id"));
            assertEquals("post_visit", postVisit.getStringExtra("Type"));
            assertEquals("+919000000009", postVisit.getStringExtra("TO"));
        } finally {
            AppGlobals.telemedicine_doctor_id = doctor;
            AppGlobals.is_doctor = isDoctor;
        }
    }

    @Test
    public void tokenDocumentVaccinationAndLabPushesRefreshTheScreensOpenOnThem() throws Exception {
        String labRole = AppGlobals.lab_role, labUser = AppGlobals.lab_user_id;
        try {
            Map<String, Object> token = new java.util.LinkedHashMap<>();
            token.put("token_number", 7);
            server.table("current_token").add(token);
            DrawerActivity home = HomeJobsTest.home();
            TextView strip = (TextView) home.findViewById(R.id.txttoken);
            until(() -> "Current token 7".equals(strip.getText().toString()));
            Map<String, Object> next = new java.util.LinkedHashMap<>();
            next.put("token_number", 8);
            server.table("current_token").add(next);
            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "TOKEN_UPDATE", "module_type", "TOKEN_UPDATE", "module_type_id", "8");
            until(() -> "Current token 8".equals(strip.getText().toString()));

            // The documents screen open from its tile reloads on a file added and on a folder shared.
            HomeJobsTest.tapTile(home, home.getString(R.string.doctor_My_Drive));
            Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain.class,
                    HomeJobsTest.started(home, com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain.class)).setup();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            until(() -> !server.sent("new_get_my_folder_list").isEmpty());
            int asked = server.sent("new_get_my_folder_list").size();
            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "FILE_ADD", "module_type", "DOCUMENT", "module_type_id", "0",
                    "channel_id", "0", "message", "Report added", "description", "Ravi added blood report.pdf", "notification_date", "2026-12-18 12:00:00");
            until(() -> server.sent("new_get_my_folder_list").size() == asked + 1);
            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "FOLDER_SHARE", "module_type", "DOCUMENT", "module_type_id", "0",
                    "channel_id", "0", "message", "Folder shared", "description", "Ravi shared X-rays", "notification_date", "2026-12-18 12:05:00");
            until(() -> server.sent("new_get_my_folder_list").size() == asked + 2);
            ChatDao kept = ChatDao.getInstance(home);
            assertEquals(2, kept.getUnreadModuleTypeCount("DOCUMENT"));

            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "VACCINATION", "module_type", "VACCINATION", "module_type_id", "31",
                    "channel_id", "0", "child_id", "5", "day_type", "TODAY", "message", "Meera: MMR due", "description", "MMR due today",
                    "notification_date", "2026-12-18 12:10:00");
            Map<String, Object> request = new java.util.LinkedHashMap<>();
            request.put("id", 21);
            request.put("patient_name", "Ravi");
            request.put("status", "NEW");
            server.table("lab_upload").add(request);
            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "LAB_UPDATE_STATUS", "module_type", "LAB_PHARMACY", "module_type_id", "21",
                    "channel_id", "0", "lab_user_role", "LAB_OWNER", "lab_user_id", "4", "message", "Request 21 updated", "description", "Ravi's tests",
                    "notification_date", "2026-12-18 12:15:00");
            assertEquals("LAB_OWNER", AppGlobals.lab_role);
            assertEquals("4", AppGlobals.lab_user_id);

            RecyclerView list = centre(home, 4);
            Intent vaccine = open(list, "Meera: MMR due", com.selnero.doctor.sixhundredthirtysix.activities.VaccinationDetail.class);
            assertEquals(31, vaccine.getIntExtra("ID", 0));
            assertEquals(5, vaccine.getIntExtra("CHILD_ID", 0));
            assertEquals(1, open(list, "Folder shared", com.selnero.doctor.sixhundredthirtysix.activities.NewDocumentMain.class).getIntExtra("FRAGID", 0));
            Intent lab = open(list, "Request 21 updated", com.selnero.doctor.sixhundredthirtysix.activities.LabPharmaDetailActivity.class);
            android.app.Activity detail = Robolectric.buildActivity(com.selnero.doctor.sixhundredthirtysix.activities.LabPharmaDetailActivity.class, lab).setup().get();
            TextView shown = (TextView) detail.findViewById(R.id.lab_detail);
            until(() -> shown.getText().toString().contains("status: NEW"));
            request.put("status", "SAMPLE_COLLECTED");
            HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "LAB_REFRESH", "module_type", "LAB_REFRESH", "module_type_id", "21");
            until(() -> shown.getText().toString().contains("status: SAMPLE_COLLECTED"));
        } finally {
            AppGlobals.lab_role = labRole;
            AppGlobals.lab_user_id = labUser;
        }
    }

    @Test
    public void aMedicineReminderAfterATokenUpdateOpensOnlyTheReminder() throws Exception {
        HomeJobsTest.home();
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "TOKEN_UPDATE", "module_type", "TOKEN_UPDATE", "module_type_id", "8");
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "MEDICINE_REMINDER", "module_type", "MEDICINE_REMINDER",
                "module_type_id", "0", "message", "Reminder", "description", "Take 10 units of insulin");
        Intent reminder = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() == null) continue;
            assertNotEquals(com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity.class.getName(), i.getComponent().getClassName());
            if (i.getComponent().getClassName().equals(com.selnero.doctor.sixhundredthirtysix.activities.ReminderAlarmActivity.class.getName())) reminder = i;
        }
        assertEquals("Take 10 units of insulin", reminder.getStringExtra("MESSAGE"));
    }

    @Test
    public void aVaccinationNoticeOpensItsDetailOnce() throws Exception {
        DrawerActivity home = HomeJobsTest.home();
        HomeJobsTest.push("thinapp_id", "607", "APP_CATEGORY", "DOCTOR", "flag", "VACCINATION", "module_type", "VACCINATION", "module_type_id", "31",
                "channel_id", "0", "child_id", "6", "day_type", "TODAY", "message", "Kabir: BCG due", "description", "BCG due today",
                "notification_date", "2026-12-18 12:20:00");
        RecyclerView list = centre(home, ChatDao.getInstance(home).getUnreadNotifications().size());
        for (View row : HomeJobsTest.rows(list))
            if (HomeJobsTest.texts(row).contains("Kabir: BCG due")) row.findViewById(R.id.rlMain).performClick();
        int opened = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(com.selnero.doctor.sixhundredthirtysix.activities.VaccinationDetail.class.getName())) opened++;
        assertEquals(1, opened);
    }
}
