package com.selnero.doctor.sixhundredthirtysix.chatheader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.DashboardPagesActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.FirebaseChat;
import com.selnero.doctor.sixhundredthirtysix.activities.MessageActivity;
import com.selnero.doctor.sixhundredthirtysix.firebase.Message;

import java.util.ArrayList;

/**
 * The floating chat head: an overlay button over other apps showing how many notifications wait
 * (AppGlobals.overlay_msg_list, kept in "demo_preferences" under "overlay_notification_data").
 * FloatingActionMenuNew handles its taps and drags; with several kinds waiting, its menu shows one
 * button per kind (chat, health tip, new post). The service ends when nothing waits or the head is
 * dropped on the remove target.
 */
public class FloatingWidgetService extends Service {

    private static final String[] FLAGS = {"FCHAT", "HEALTH_TIP", "NEWPOST"};

    private WindowManager windowManager;
    private View mainActionView;
    private FloatingActionMenuNew menu;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.is_service_stop = false;
        loadMessages(this);
        if (AppGlobals.overlay_msg_list.size() == 0) {
            stopSelf();
            return;
        }
        try {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mainActionView = countView(R.drawable.ic_launcher, AppGlobals.overlay_msg_list.size(), 180);
            WindowManager.LayoutParams params = FloatingActionMenuNew.getDefaultSystemWindowParams();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = 0;
            params.y = 100;
            windowManager.addView(mainActionView, params);

            AppGlobals.overlay_subActionButton.clear();
            for (final String flag : FLAGS) {
                final ArrayList<Message> ofFlag = new ArrayList<>();
                for (Message message : AppGlobals.overlay_msg_list) {
                    if (flag.equalsIgnoreCase(message.getFlag()))
                        ofFlag.add(message);
                }
                if (ofFlag.size() == 0)
                    continue;
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.WHITE);
                SubActionButton button = new SubActionButton(this, circle, countView(iconOf(flag), ofFlag.size(), 120));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFlag(flag);
                        menu.removeCounts(ofFlag, flag, "SubAction");
                    }
                });
                AppGlobals.overlay_subActionButton.add(button);
            }
            menu = new FloatingActionMenuNew.Builder(this, true)
                    .setStartAngle(0)
                    .setEndAngle(180)
                    .addSubActionView()
                    .attachTo(mainActionView)
                    .build();
        } catch (Exception e) {
            // Without the overlay permission no window can be added.
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
            stopSelf();
        }
    }

    /**
     * Reads the waiting notifications the menu saved.
     */
    static void loadMessages(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("demo_preferences", Context.MODE_PRIVATE);
        String data = prefs.getString("overlay_notification_data", "");
        if (data != null && data.length() > 0) {
            ArrayList<Message> list = new Gson().fromJson(data, new TypeToken<ArrayList<Message>>() {
            }.getType());
            if (list != null)
                AppGlobals.overlay_msg_list = list;
        }
    }

    private int iconOf(String flag) {
        if (flag.equals("FCHAT"))
            return R.drawable.messageus;
        if (flag.equals("HEALTH_TIP"))
            return R.drawable.health_tip;
        return R.drawable.newsletter_dashboard;
    }

    private void openFlag(String flag) {
        Intent intent;
        if (flag.equals("FCHAT")) {
            intent = new Intent(this, FirebaseChat.class);
        } else if (flag.equals("HEALTH_TIP")) {
            intent = new Intent(this, DashboardPagesActivity.class);
            intent.putExtra("TITLE", "HEALTH_TIP");
        } else {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            intent = new Intent(this, MessageActivity.class);
            intent.putExtra("ID", Integer.parseInt(prefs.getString("DEFAULT_CHANNEL_ID", "0")));
            intent.putExtra("PARENT", "instruction");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * An icon with a red count badge in its corner.
     */
    private View countView(int icon, int count, int size) {
        FrameLayout frame = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setImageResource(icon);
        frame.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView badge = new TextView(this);
        badge.setText(String.valueOf(count));
        badge.setTextColor(Color.WHITE);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.RED);
        badge.setBackground(red);
        frame.addView(badge, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.RIGHT));
        frame.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return frame;
    }

    /**
     * Ends the service; also called on an instance that was never started (the remove target), so
     * it goes through the application context.
     */
    public void StopService() {
        AppGlobals.appContext.stopService(new Intent(AppGlobals.appContext, FloatingWidgetService.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (menu != null && menu.isOpen())
                menu.close(false);
            if (!AppGlobals.is_service_stop && windowManager != null) {
                // Dropping the head on the remove target already took both windows away.
                if (mainActionView != null && mainActionView.getParent() != null)
                    windowManager.removeView(mainActionView);
                if (menu != null && menu.getRemoveFloatingWidgetView().getParent() != null)
                    windowManager.removeView(menu.getRemoveFloatingWidgetView());
            }
        } catch (Exception e) {
            AppGlobals.logger.error("" + Log.getStackTraceString(e), this);
        }
    }
}
