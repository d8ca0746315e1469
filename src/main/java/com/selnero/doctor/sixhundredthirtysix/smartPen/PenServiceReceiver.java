/*
 * Shows a short toast holding the "pen_point" text of Send_Point broadcasts, ignoring other
 * actions and a missing or empty extra.
 */
package com.selnero.doctor.sixhundredthirtysix.smartPen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class PenServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals("com.smart.pen.core.services.Send_Point")) {
            String penPoint = intent.getStringExtra("pen_point");
            if (penPoint != null && !penPoint.isEmpty()) {
                Toast.makeText(context, penPoint, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
