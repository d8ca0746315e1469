/*
 * Handles broadcasts whose "action" extra chooses one of four call outcomes. ACCEPT and DECLINE
 * first stop and clear the ringtone held in a static field of MyFirebaseMessagingService. They
 * then open VideoActivity with the room, token, time, mobile and lead id extras copied across and
 * the choice stored under ISACTION. LOCK opens VideoActivity the same way but stores the choice
 * under ISACTIONLOCK and leaves the ringtone playing. CANCEL starts nothing; it re-posts the
 * notification kept in that service's static fields, so it relies on the service having set them.
 */
package com.selnero.doctor.sixhundredthirtysix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnero.doctor.sixhundredthirtysix.firebase.MyFirebaseMessagingService;
import com.selnero.doctor.sixhundredthirtysix.videocall.activity.VideoActivity;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String isAction = intent.getStringExtra("action");

        // Matching is exact and case-sensitive. An action outside the four values falls through
        // every branch, and the broadcast is ignored.
        if (isAction.equals("ACCEPT")) {

            if (MyFirebaseMessagingService.ringtone != null) {
                MyFirebaseMessagingService.ringtone.stop();
                // Clearing the shared field after stopping means a later ACCEPT or DECLINE sees
                // null and does not stop the same ringtone again.
                MyFirebaseMessagingService.ringtone = null;
            }
            Intent intent2 = new Intent(context, VideoActivity.class);
            intent2.putExtra("room", intent.getStringExtra("room"));
            intent2.putExtra("token", intent.getStringExtra("token"));
            intent2.putExtra("time", intent.getStringExtra("time"));
            intent2.putExtra("to_mobile", intent.getStringExtra("to_mobile"));
            intent2.putExtra("telemedicine_lead_id", intent.getStringExtra("telemedicine_lead_id"));
            // ACTION is "NOTIFICATION" in every launching branch, so VideoActivity learns the
            // actual choice only through ISACTION or ISACTIONLOCK.
            intent2.putExtra("ACTION", "NOTIFICATION");
            intent2.putExtra("ISACTION", isAction);
            intent2.putExtra("to_user_name", intent.getStringExtra("to_user_name"));
            // NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP reuses
            // a VideoActivity already in the task and drops the activities above it.
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);

        } else if (isAction.equals("DECLINE")) {

            if (MyFirebaseMessagingService.ringtone != null) {
                MyFirebaseMessagingService.ringtone.stop();
                MyFirebaseMessagingService.ringtone = null;
            }
            // Same launch as ACCEPT, except that to_user_name is not copied.
            Intent intent2 = new Intent(context, VideoActivity.class);
            intent2.putExtra("room", intent.getStringExtra("room"));
            intent2.putExtra("token", intent.getStringExtra("token"));
            intent2.putExtra("time", intent.getStringExtra("time"));
            intent2.putExtra("to_mobile", intent.getStringExtra("to_mobile"));
            intent2.putExtra("telemedicine_lead_id", intent.getStringExtra("telemedicine_lead_id"));
            intent2.putExtra("ACTION", "NOTIFICATION");
            intent2.putExtra("ISACTION", isAction);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);

        } else if (isAction.equals("LOCK")) {

            Intent intent2 = new Intent(context, VideoActivity.class);
            intent2.putExtra("room", intent.getStringExtra("room"));
            intent2.putExtra("token", intent.getStringExtra("token"));
            intent2.putExtra("time", intent.getStringExtra("time"));
            intent2.putExtra("to_mobile", intent.getStringExtra("to_mobile"));
            intent2.putExtra("telemedicine_lead_id", intent.getStringExtra("telemedicine_lead_id"));
            intent2.putExtra("ACTION", "NOTIFICATION");
            // Stored under ISACTIONLOCK rather than ISACTION, which lets a lock launch be told
            // apart from an accept or a decline.
            intent2.putExtra("ISACTIONLOCK", isAction);
            intent2.putExtra("to_user_name", intent.getStringExtra("to_user_name"));
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
        } else if (isAction.equals("CANCEL")) {

            if (MyFirebaseMessagingService.notification != null) {
                // Posting under the fixed id 269645 replaces any notification already shown with
                // that id rather than adding a second one.
                MyFirebaseMessagingService.notificationManager.notify(269645, MyFirebaseMessagingService.notification);
            }
        }
    }
}
