/*
 * Shows a full-screen dialog for editing a list of daily times and turns that list into alarms. On
 * opening, it reads comma-separated "hour:minute:ampm" entries from the "assignpen" preferences
 * and fills schedule_list, which is then passed to set_schedule_list. The key it reads is chosen
 * by flag_clip_upload. Saving, or dismissing with entries, first cancels existing alarms through
 * the shared AlarmReceiver. After a 500 ms delay on mHandler, it writes the list back under the
 * same key and registers one alarm per entry, using a 24-hour hour and a 1-based index.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.BaseActivity;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SchedularModel;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.smart.pen.core.services.BleDeviceScannerCallback;
import com.smart.pen.core.services.Offline_Images_Callback;
import com.ugee.pentabletinterfacelibrary.IBleUsbDataReturnInterface;
import java.util.ArrayList;

public class LiveModeActivity extends BaseActivity implements WSEventListener, BleDeviceScannerCallback, Offline_Images_Callback, IBleUsbDataReturnInterface, View.OnClickListener {
    private AlarmManager alarmMgr;
    /**
     * Kept as a field so the delayed save runnable can dismiss the same dialog that created it.
     */
    Dialog ScheduleSettingDialog;
    SharedPreferences.Editor editor;
    int i;
    /**
     * Filled from the dialog layout each time schedule_setting_dialog runs, then given a vertical
     * LinearLayoutManager.
     */
    RecyclerView rec_schedule;


    /**
     * Builds a new Dialog on every call, so views and listeners are rebound each time while
     * schedule_list is reused.
     */
    public void schedule_setting_dialog() {
        ScheduleSettingDialog = new Dialog(this);
        ScheduleSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScheduleSettingDialog.setContentView(R.layout.smartpen_scheduler_dialog);


        ImageView add = ScheduleSettingDialog.findViewById(R.id.add);
        ImageView alarms = ScheduleSettingDialog.findViewById(R.id.alarms);
        ImageView save = ScheduleSettingDialog.findViewById(R.id.save);
        rec_schedule = ScheduleSettingDialog.findViewById(R.id.rec_schedule);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The alarms button is hidden here, so its handler below does not run unless the view is
        // made visible again.
        alarms.setVisibility(View.GONE);
        alarms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // AlarmManager.getNextAlarmClock exists only from API 21, so older devices skip
                // the lookup entirely.
                if (Build.VERSION.SDK_INT >= 21) {

                    alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    if (alarmMgr != null) {
                        AlarmManager.AlarmClockInfo nextAlarm = alarmMgr.getNextAlarmClock();
                        // getTriggerTime is wall-clock milliseconds since the epoch, so the toast
                        // shows a raw number rather than a formatted time.
                        String info = String.valueOf(nextAlarm.getTriggerTime());

                        Toast.makeText(LiveModeActivity.this, "" + info, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        rec_schedule.setLayoutManager(layoutManager);
        // Cleared before loading so reopening the dialog does not append the stored entries a
        // second time.
        schedule_list.clear();
        String saved_schedule = "";
        SharedPreferences sharedPreferences = LiveModeActivity.this.getSharedPreferences("assignpen", MODE_PRIVATE);
        // A value of "yes" selects the "_clip" keys. Any other value, including the default empty
        // string, uses "saved_schedules".
        if (flag_clip_upload.equalsIgnoreCase("yes")) {
            saved_schedule = sharedPreferences.getString("saved_schedules_clip", "");
        } else {
            saved_schedule = sharedPreferences.getString("saved_schedules", "");
        }


        // Saved schedules are stored as "hour:minute:ampm" entries separated by commas
        if (!saved_schedule.equalsIgnoreCase("")) {
            if (saved_schedule.contains(",")) {
                // Example: "7:30:PM,9:05:AM" becomes two models, hour 7 minute 30 PM and hour 9
                // minute 05 AM. Pieces without a colon are skipped.
                String[] schedules = saved_schedule.split(",");
                for (int i = 0; i < schedules.length; i++) {
                    if (schedules[i].contains(":")) {
                        String[] times = schedules[i].split(":");
                        SchedularModel schedularModel = new SchedularModel();
                        // Loaded entries are marked "yes", unlike the blank models the add button
                        // creates.
                        schedularModel.setSaved("yes");
                        schedularModel.setHour(times[0]);
                        schedularModel.setMinite(times[1]);
                        schedularModel.setAmpm(times[2]);
                        schedule_list.add(schedularModel);
                    }
                }
                set_schedule_list(schedule_list);
            } else {
                // A stored value with no comma holds at most one entry, for example "7:30:PM".
                if (saved_schedule.contains(":")) {
                    String[] times = saved_schedule.split(":");
                    SchedularModel schedularModel = new SchedularModel();
                    schedularModel.setSaved("yes");
                    schedularModel.setHour(times[0]);
                    schedularModel.setMinite(times[1]);
                    schedularModel.setAmpm(times[2]);
                    schedule_list.add(schedularModel);
                    set_schedule_list(schedule_list);
                }
            }


        }
        // Save has three outcomes: a non-empty list with AppGlobals.unsaved false is stored and
        // scheduled; a non-empty list with unsaved true only shows a toast; an empty list clears
        // alarms and storage.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This assigns the same list object, so later edits to schedule_list are also seen
                // through saved_schedule_list.
                saved_schedule_list = schedule_list;
                if (schedule_list.size() > 0) {
                    if (!AppGlobals.unsaved) {
                        // Old alarms are cancelled right away. Writing and re-registering waits
                        // 500 ms on mHandler, so both happen on the UI thread in that order.
                        LiveModeActivity.this.cancelAlarm();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences sharedPreferences = LiveModeActivity.this.getSharedPreferences("assignpen", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                String schedule = "";
                                for (int j = 0; j < schedule_list.size(); j++) {
                                    String tempschedule = schedule_list.get(j).getHour() + ":" + schedule_list.get(j).getMinite() + ":" + schedule_list.get(j).getAmpm();
                                    // Sets one flag per entry, "alarm1" through "alarmN", to "no"
                                    // before the new alarms are set.
                                    editor.putString(("alarm" + (j + 1)), "no");
                                    // Joins entries with commas and no trailing separator, for
                                    // example "7:30:PM" then "7:30:PM,9:05:AM", matching what the
                                    // loader splits.
                                    if (schedule.equalsIgnoreCase("")) {
                                        schedule = tempschedule;
                                    } else {
                                        schedule = schedule + "," + tempschedule;
                                    }
                                }

                                if (flag_clip_upload.equalsIgnoreCase("yes")) {
                                    editor.putString("saved_schedules_clip", schedule);

                                } else {
                                    editor.putString("saved_schedules", schedule);
                                }
                                // commit writes synchronously, so the stored string is in place
                                // before the alarms below are registered.
                                editor.commit();
                                Toast.makeText(LiveModeActivity.this, "Schedules saved", Toast.LENGTH_SHORT).show();
                                ScheduleSettingDialog.dismiss();
                                for (int i = 0; i < schedule_list.size(); i++) {
                                    int hh = 0;
                                    // Converts to 24-hour form by adding 12 for anything not "AM":
                                    // hour "7" PM gives 19, and hour "9" AM stays 9.
                                    if (schedule_list.get(i).getAmpm().equalsIgnoreCase("AM")) {
                                        hh = Integer.parseInt(schedule_list.get(i).getHour());
                                    } else {
                                        hh = (Integer.parseInt(schedule_list.get(i).getHour()) + 12);
                                    }


                                    // The last argument is 1 for the clip schedule and 0
                                    // otherwise. The index i + 1 matches the "alarm" + (j + 1)
                                    // flag written above.
                                    if (flag_clip_upload.equalsIgnoreCase("yes")) {
                                        alarm.setAlarm(LiveModeActivity.this, hh + "", schedule_list.get(i).getMinite(), (i + 1), 1);
                                    } else {
                                        alarm.setAlarm(LiveModeActivity.this, hh + "", schedule_list.get(i).getMinite(), (i + 1), 0);
                                    }

                                }

                            }
                        }, 500);


                    } else {

                        Toast.makeText(LiveModeActivity.this, "Save Schedule First", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty list cancels alarms and stores an empty string, so the next opening
                    // loads nothing.
                    LiveModeActivity.this.cancelAlarm();
                    SharedPreferences sharedPreferences = LiveModeActivity.this.getSharedPreferences("assignpen", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (flag_clip_upload.equalsIgnoreCase("yes")) {
                        editor.putString("saved_schedules_clip", "");
                    } else {
                        editor.putString("saved_schedules", "");
                    }
                    editor.commit();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank model is appended and the list is passed to set_schedule_list again to
                // refresh the view.
                SchedularModel schedularModel = new SchedularModel();
                schedule_list.add(schedularModel);
                set_schedule_list(schedule_list);
            }
        });


        // Closing the dialog runs the same store-and-schedule sequence as the save button when the
        // list is non-empty and AppGlobals.unsaved is false.
        ScheduleSettingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                {
                    // Unlike the save button, an empty list or unsaved state on dismiss leaves
                    // stored schedules and alarms unchanged and shows no toast.
                    if (schedule_list.size() > 0) {
                        if (!AppGlobals.unsaved) {
                            LiveModeActivity.this.cancelAlarm();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPreferences sharedPreferences = LiveModeActivity.this.getSharedPreferences("assignpen", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    String schedule = "";
                                    for (int j = 0; j < schedule_list.size(); j++) {
                                        String tempschedule = schedule_list.get(j).getHour() + ":" + schedule_list.get(j).getMinite() + ":" + schedule_list.get(j).getAmpm();
                                        editor.putString(("alarm" + (j + 1)), "no");
                                        if (schedule.equalsIgnoreCase("")) {
                                            schedule = tempschedule;
                                        } else {
                                            schedule = schedule + "," + tempschedule;
                                        }
                                    }

                                    if (flag_clip_upload.equalsIgnoreCase("yes")) {
                                        editor.putString("saved_schedules_clip", schedule);

                                    } else {
                                        editor.putString("saved_schedules", schedule);
                                    }
                                    editor.commit();
                                    Toast.makeText(LiveModeActivity.this, "Schedules saved", Toast.LENGTH_SHORT).show();
                                    ScheduleSettingDialog.dismiss();
                                    for (int i = 0; i < schedule_list.size(); i++) {
                                        int hh = 0;
                                        if (schedule_list.get(i).getAmpm().equalsIgnoreCase("AM")) {
                                            hh = Integer.parseInt(schedule_list.get(i).getHour());
                                        } else {
                                            hh = (Integer.parseInt(schedule_list.get(i).getHour()) + 12);
                                        }


                                        if (flag_clip_upload.equalsIgnoreCase("yes")) {
                                            alarm.setAlarm(LiveModeActivity.this, hh + "", schedule_list.get(i).getMinite(), (i + 1), 1);
                                        } else {
                                            alarm.setAlarm(LiveModeActivity.this, hh + "", schedule_list.get(i).getMinite(), (i + 1), 0);
                                        }

                                    }

                                }
                            }, 500);


                        }
                    }

                }
            }
        });

        // The transparent background and full-screen size are applied to the window after show().
        ScheduleSettingDialog.show();
        ScheduleSettingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ScheduleSettingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Created with the activity on the main thread, so the delayed save runnables run there and
     * can touch views and show toasts.
     */
    private Handler mHandler = new Handler();
    /**
     * The working list is shared by the loader, the add, save and dismiss callbacks and
     * set_schedule_list. The delayed runnables read it when they run, not when they are posted.
     */
    ArrayList<SchedularModel> schedule_list = new ArrayList<>();
    ArrayList<SchedularModel> saved_schedule_list = new ArrayList<>();
    /**
     * A single AlarmReceiver instance both registers the alarms and cancels them through
     * cancelAlarm.
     */
    AlarmReceiver alarm = new AlarmReceiver();
    private RelativeLayout clear;
    /**
     * Empty by default, so the non-clip preference keys and alarm type 0 are used unless this is
     * set to "yes".
     */
    String flag_clip_upload = "";


    /**
     * Called before every reschedule, and when an empty list is saved, to remove alarms registered
     * earlier.
     */
    public void cancelAlarm() {

        alarm.cancelAlarm(LiveModeActivity.this);
    }
}
