package com.selnero.doctor.sixhundredthirtysix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.activities.CallHistory;
import com.selnero.doctor.sixhundredthirtysix.videocall.activity.VideoActivity;
import com.selnero.doctor.sixhundredthirtysix.voicecall.VoiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CallJobsTest extends AppRun {

    static final String DOCTOR = "+919812345678";

    @Before
    public void emptyStandIn() {
        server.tables.clear();
        server.received.clear();
    }

    /** The doctor's phone asks the server for a video call to the patient on a lead. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> doctorCalls(String lead) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("mobile", DOCTOR);
        body.put("to_mobile", "+919876543210");
        body.put("telemedicine_lead_id", lead);
        body.put("module_type", "TELEMEDICINE");
        return (Map<String, Object>) server.commands.get("get_twilio_vedio_token").handle(body).data;
    }

    /** The buttons of the ringing call's notification, as MyFirebaseMessagingService fills them. */
    static VideoActivity notificationButton(String action, Map<String, Object> call, String lead) {
        Intent button = new Intent().putExtra("action", action).putExtra("room", (String) call.get("room"))
                .putExtra("token", (String) call.get("token")).putExtra("time", "10:00")
                .putExtra("to_mobile", DOCTOR).putExtra("telemedicine_lead_id", lead).putExtra("to_user_name", "Dr. Mehta");
        new ActionReceiver().onReceive(RuntimeEnvironment.getApplication(), button);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, video).setup().get();
    }

    static String state(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.callscreen_state)).getText().toString();
    }

    @Test
    public void callsAreAnsweredOrDeclinedFromTheNotificationAVoiceCallGetsItsTokenAndTheLeadKeepsTheLog() throws Exception {
        PaymentJobsTest.signIn(1);
        Map<String, Object> first = doctorCalls("12");
        VideoActivity answered = notificationButton("ACCEPT", first, "12");
        assertEquals(VideoActivity.STATE_IN_CALL, state(answered));
        assertEquals("Dr. Mehta", ((TextView) answered.findViewById(R.id.callscreen_peer_name)).getText().toString());
        click(answered, R.id.callscreen_hangup);
        assertTrue(answered.isFinishing());
        until(() -> "ENDED".equals(server.table("call").get(0).get("status")));

        Map<String, Object> second = doctorCalls("12");
        VideoActivity declined = notificationButton("DECLINE", second, "12");
        assertTrue(declined.isFinishing());
        until(() -> "ENDED".equals(server.table("call").get(1).get("status")));
        assertEquals(second.get("room"), server.sent("send_video_disconnect_notification").get(1).get("room"));

        Intent voice = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)
                .putExtra("telemedicine_lead_id", 12).putExtra("to_mobile", DOCTOR)
                .putExtra("name", "Dr. Mehta").putExtra("module_type", "APPOINTMENT");
        VoiceActivity v = Robolectric.buildActivity(VoiceActivity.class, voice).setup().get();
        until(() -> VoiceActivity.STATE_CALLING.equals(state(v)));
        assertEquals("AUDIO", server.table("call").get(2).get("call_type"));
        // a minute and more into the call, the patient hangs up
        server.table("call").get(2).put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 65000)));
        click(v, R.id.callscreen_hangup);
        assertTrue(v.isFinishing());
        until(() -> "ENDED".equals(server.table("call").get(2).get("status")));

        Intent nobody = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class)
                .putExtra("telemedicine_lead_id", 12).putExtra("name", "Dr. Mehta").putExtra("module_type", "APPOINTMENT");
        VoiceActivity none = Robolectric.buildActivity(VoiceActivity.class, nobody).setup().get();
        until(() -> VoiceActivity.STATE_NO_TOKEN.equals(state(none)));
        assertTrue(ShadowToast.showedToast("Number to call is missing"));

        CallHistory log = Robolectric.buildActivity(CallHistory.class,
                new Intent(RuntimeEnvironment.getApplication(), CallHistory.class).putExtra("ID", 12)).setup().get();
        ListView calls = log.findViewById(R.id.callhistory_list);
        until(() -> calls.getAdapter().getCount() == 3);
        TextView type = calls.getAdapter().getView(2, null, calls).findViewById(R.id.callhistory_row_type);
        assertEquals("AUDIO", type.getText().toString());
        TextView duration = calls.getAdapter().getView(2, null, calls).findViewById(R.id.callhistory_row_duration);
        assertTrue(duration.getText().toString(), Integer.parseInt(duration.getText().toString()) >= 65);
    }
}
