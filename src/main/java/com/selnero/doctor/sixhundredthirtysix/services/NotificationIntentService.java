package com.selnero.doctor.sixhundredthirtysix.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDsend_video_disconnect_notification;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.videocall.activity.VideoActivity;

/**
 * Handles the left and right buttons of the call notification with id 666 and runs each intent on
 * the IntentService worker thread.
 */
public class NotificationIntentService extends IntentService implements WSEventListener {
    public NotificationIntentService() {
        super("notificationIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The intent must carry an action, because a switch on a null String throws
        // NullPointerException.
        String value = intent.getAction();
        switch (value) {
            case "left":
                // The Toast and the rest of the work are posted to the main looper, since this
                // method runs on a worker thread. The captured intent is read later on the main
                // thread.
                Handler uiHandler1 = new Handler(Looper.getMainLooper());
                uiHandler1.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NotificationIntentService.this.getBaseContext(), "You clicked the left button", Toast.LENGTH_LONG).show();
                        String room_name = intent.getStringExtra("room_name");
                        String token = intent.getStringExtra("token");
                        String from_mobile = intent.getStringExtra("from_mobile");
                        // A missing lead id is sent as 0.
                        int telemedicine_lead_id = intent.getIntExtra("telemedicine_lead_id", 0);
                        get_telemedicine_lead_data(from_mobile, room_name,telemedicine_lead_id);
                        // Dismisses the notification with id 666 once the button has been handled.
                        AppGlobals.notificationManager.cancel(666);
                    }
                });
                break;
            case "right":
                long currentTimeInMillis = System.currentTimeMillis();
                Handler uiHandler2 = new Handler(Looper.getMainLooper());
                uiHandler2.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NotificationIntentService.this.getBaseContext(), "You clicked the right button", Toast.LENGTH_LONG).show();
                        Intent videoIntent = new Intent(getApplicationContext(), VideoActivity.class);
                        videoIntent.putExtra("room", intent.getStringExtra("room_name"));
                        videoIntent.putExtra("token", intent.getStringExtra("token"));
                        videoIntent.putExtra("time", intent.getStringExtra("time"));
                        videoIntent.putExtra("telemedicine_lead_id", intent.getIntExtra("telemedicine_lead_id",0));
                        // NEW_TASK is required to start an activity from a service context.
                        videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(videoIntent);
                        AppGlobals.notificationManager.cancel(666);
                    }
                });
                break;
            default:
                break;
        }
    }
    /**
     * Sends the caller's mobile, room and lead id with CMDsend_video_disconnect_notification. The
     * reply comes back to onWSResultEvent on this service.
     */
    public void get_telemedicine_lead_data(String mobile, String room, int telemedicine_lead_id) {
        Cmd cmd = new CMDsend_video_disconnect_notification();
        cmd.addData("to_mobile", mobile);
        cmd.addData("room", room);
        cmd.addData("telemedicine_lead_id", telemedicine_lead_id);
        WSInteraction wsInteraction = WSInteraction.getInstance("post", cmd.getJsonData(), cmd.getCmd(), null, this);
        wsInteraction.execute();
    }

    /**
     * The reply is ignored.
     */
    @Override
    public void onWSResultEvent(NetworkResponse networkResponse) {

    }
}
