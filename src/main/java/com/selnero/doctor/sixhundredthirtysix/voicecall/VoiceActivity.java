package com.selnero.doctor.sixhundredthirtysix.voicecall;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDget_twilio_voice_token;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_video_disconnect_notification;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import org.json.JSONObject;

/**
 * The voice call screen, opened by Appointment_history_adapter for an audio consultation with
 * telemedicine_lead_id (int), to_mobile, name and module_type=APPOINTMENT. Unlike the video call,
 * the caller brings no token, so the screen asks the server for one (get_twilio_voice_token with
 * to_mobile, telemedicine_lead_id and module_type) and then calls the peer. The voice service
 * itself is an outside host that is not part of this build, so the screen is a plain one: it
 * shows the peer, the call state and the hang-up button. Hanging up tells the peer with
 * send_video_disconnect_notification (to_mobile, the room of the token reply, telemedicine_lead_id),
 * as VideoActivity does.
 */
public class VoiceActivity extends BaseActivity implements WSEventListener {

    public static final String STATE_CONNECTING = "Connecting...";
    public static final String STATE_CALLING = "Calling...";
    public static final String STATE_NO_TOKEN = "Could not connect";
    public static final String STATE_ENDED = "Call ended";

    int telemedicine_lead_id;
    String to_mobile, name, module_type;
    String identity, accessToken, room;
    String state;
    TextView txt_kind, txt_name, txt_mobile, txt_state;
    Button answer, decline, hangup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callscreen_activity);
        telemedicine_lead_id = getIntent().getIntExtra("telemedicine_lead_id", 0);
        to_mobile = getIntent().getStringExtra("to_mobile");
        name = getIntent().getStringExtra("name");
        module_type = getIntent().getStringExtra("module_type");

        txt_kind = (TextView) findViewById(R.id.callscreen_kind);
        txt_name = (TextView) findViewById(R.id.callscreen_peer_name);
        txt_mobile = (TextView) findViewById(R.id.callscreen_peer_mobile);
        txt_state = (TextView) findViewById(R.id.callscreen_state);
        answer = (Button) findViewById(R.id.callscreen_answer);
        decline = (Button) findViewById(R.id.callscreen_decline);
        hangup = (Button) findViewById(R.id.callscreen_hangup);

        txt_kind.setText("Voice call");
        txt_name.setText(name == null ? "" : name);
        txt_mobile.setText(to_mobile == null ? "" : to_mobile);
        // an outgoing call only: nothing to answer or decline
        answer.setVisibility(View.GONE);
        decline.setVisibility(View.GONE);
        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endCall();
            }
        });

        setState(STATE_CONNECTING);
        get_twilio_voice_token();
    }

    public void get_twilio_voice_token() {
        Cmd cmd = new CMDget_twilio_voice_token();
        cmd.addData("to_mobile", to_mobile);
        cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
        cmd.addData("module_type", module_type);
        WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this).execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse response) {
        if (response.action.equals("get_twilio_voice_token")) {
            if (STATE_ENDED.equals(state)) {
                return;
            }
            try {
                if (response.isSuccess()) {
                    JSONObject jobj = new JSONObject(response.respStr);
                    identity = jobj.getJSONObject("data").getString("identity");
                    accessToken = jobj.getJSONObject("data").getString("token");
                    room = jobj.getJSONObject("data").getString("room");
                }
            } catch (Exception e) {
                AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
                e.printStackTrace();
            }
            if (Util.hasText(accessToken)) {
                setState(STATE_CALLING);
            } else {
                setState(STATE_NO_TOKEN);
                Util.showCenteredToast(this, response.getMessage());
            }
        }
    }

    private void setState(String new_state) {
        state = new_state;
        txt_state.setText(new_state);
        hangup.setVisibility(STATE_ENDED.equals(new_state) ? View.GONE : View.VISIBLE);
    }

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
}
