package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
        Robolectric.buildService(ReadSmsService.class).create();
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
        until(() -> "[]".equals(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("STATE_LIST", "")));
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
}
