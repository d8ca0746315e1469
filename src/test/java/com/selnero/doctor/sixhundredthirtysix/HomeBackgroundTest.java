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
}
