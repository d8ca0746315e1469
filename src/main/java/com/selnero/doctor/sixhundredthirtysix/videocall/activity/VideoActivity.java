package com.selnero.doctor.sixhundredthirtysix.videocall.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_video_disconnect_notification;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

/**
 * The video call screen. The video service itself is an outside host that is not part of this
 * build, so the screen is a plain one: it shows the peer, the call state and the answer, decline
 * and hang-up buttons, and holds the room and the access token the server issued.
 *
 * Launches:
 * - User_appointment_list and Appointment_history_adapter, after get_twilio_vedio_token: token,
 *   room, to_mobile, name, module_type=APPOINTMENT, telemedicine_lead_id (int): an outgoing call.
 * - ActionReceiver (the call notification's buttons): room, token, time, to_mobile,
 *   telemedicine_lead_id (String), ACTION=NOTIFICATION, to_user_name, and ISACTION=ACCEPT|DECLINE
 *   or ISACTIONLOCK=LOCK (the ringing call over the lock screen, still to be answered).
 * - NotificationIntentService (the notification's answer button): room, token, time,
 *   telemedicine_lead_id (int): an answered call.
 * Declining or hanging up tells the peer with send_video_disconnect_notification (to_mobile, room,
 * telemedicine_lead_id), as the notification's decline button does.
 */
public class VideoActivity extends BaseActivity implements WSEventListener {

    public static final String STATE_INCOMING = "Incoming video call";
    public static final String STATE_CALLING = "Calling...";
    public static final String STATE_IN_CALL = "In call";
    public static final String STATE_NO_TOKEN = "Could not connect";
    public static final String STATE_ENDED = "Call ended";

    String room, accessToken, time, to_mobile, to_user_name, module_type, action, isAction, isActionLock;
    String telemedicine_lead_id;
    String state;
    TextView txt_kind, txt_name, txt_mobile, txt_state;
    Button answer, decline, hangup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the ringing call from the lock screen shows over it
        if ("LOCK".equals(getIntent().getStringExtra("ISACTIONLOCK"))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.callscreen_activity);

        room = getIntent().getStringExtra("room");
        accessToken = getIntent().getStringExtra("token");
        time = getIntent().getStringExtra("time");
        to_mobile = getIntent().getStringExtra("to_mobile");
        // the appointment screens pass the peer as "name", the notification as "to_user_name"
        to_user_name = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : getIntent().getStringExtra("to_user_name");
        module_type = getIntent().getStringExtra("module_type");
        action = getIntent().getStringExtra("ACTION");
        isAction = getIntent().getStringExtra("ISACTION");
        isActionLock = getIntent().getStringExtra("ISACTIONLOCK");
        // an int from the appointment screens and the notification service, a String from
        // ActionReceiver
        Object lead = getIntent().getExtras() == null ? null : getIntent().getExtras().get("telemedicine_lead_id");
        telemedicine_lead_id = lead == null ? "0" : String.valueOf(lead);

        txt_kind = (TextView) findViewById(R.id.callscreen_kind);
        txt_name = (TextView) findViewById(R.id.callscreen_peer_name);
        txt_mobile = (TextView) findViewById(R.id.callscreen_peer_mobile);
        txt_state = (TextView) findViewById(R.id.callscreen_state);
        answer = (Button) findViewById(R.id.callscreen_answer);
        decline = (Button) findViewById(R.id.callscreen_decline);
        hangup = (Button) findViewById(R.id.callscreen_hangup);

        txt_kind.setText("Video call");
        txt_name.setText(to_user_name == null ? "" : to_user_name);
        txt_mobile.setText(to_mobile == null ? "" : to_mobile);

        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinRoom(STATE_IN_CALL);
            }
        });
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });

        if ("DECLINE".equals(isAction)) {
            endCall();
        } else if ("LOCK".equals(isActionLock)) {
            setState(STATE_INCOMING);
        } else if ("NOTIFICATION".equals(action) || module_type == null) {
            // answered from the notification (ActionReceiver's ACCEPT, or the service's answer button)
            joinRoom(STATE_IN_CALL);
        } else {
            // started from an appointment: the server rings the peer
            joinRoom(STATE_CALLING);
        }
    }

    /**
     * Enters the room with the server's access token; without a token there is no call.
     */
    private void joinRoom(String joined_state) {
        if (Util.hasText(accessToken) && Util.hasText(room)) {
            setState(joined_state);
        } else {
            setState(STATE_NO_TOKEN);
        }
    }

    private void setState(String new_state) {
        state = new_state;
        txt_state.setText(new_state);
        answer.setVisibility(STATE_INCOMING.equals(new_state) ? View.VISIBLE : View.GONE);
        decline.setVisibility(STATE_INCOMING.equals(new_state) ? View.VISIBLE : View.GONE);
        hangup.setVisibility(STATE_INCOMING.equals(new_state) || STATE_ENDED.equals(new_state) ? View.GONE : View.VISIBLE);
    }

    /**
     * Declines or hangs up: the peer is told, and the screen closes.
     */
    private void endCall() {
        if (STATE_ENDED.equals(state)) {
            return;
        }
        setState(STATE_ENDED);
        Cmd cmd = new CMDsend_video_disconnect_notification();
        cmd.addData("to_mobile", to_mobile);
        cmd.addData("room", room);
        cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
        finish();
    }

    @Override
    public void onBackPressed() {
        endCall();
    }

    /**
     * The reply to the disconnect notice is not needed.
     */
    @Override
    public void onWSResultEvent(NetworkResponse response) {

    }
}
