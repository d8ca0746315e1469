package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SchedularModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

//BroadcastReceiver catch alarm and do some action.
//We extend WakefulBroadcastReceiver so it handle phone wake-up.
public class AlarmReceiver extends WakefulBroadcastReceiver {
    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private Handler mHandler = new Handler();

    ArrayList<SchedularModel> schedule_list = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the extra is absent, so such alarms share the preference key
        // "alarm0".
        int requestCode = intent.getIntExtra("requestCode", 0);

        String type = intent.getStringExtra("type");
        SharedPreferences pref = context.getSharedPreferences("assignpen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // Marks this alarm as fired before any branching, so the flag is set even when no activity
        // is launched.
        editor.putString("alarm"+requestCode, "yes");
        editor.commit();

        // Throws if the "type" extra is missing; setAlarm always puts one, as "pen" or
        // "clipboard".
        if (type.equalsIgnoreCase("clipboard")) {

            File directory = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name) +
                    File.separator + "offlinemyscript" + File.separator);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // listFiles returns null if the path is not a readable directory, which the length sum
            // below counts as no files.
            File[] offlineFiles = directory.listFiles();

            directory = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name) + File.separator + "prescription_renreria" + File.separator);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File[] offlinePrescription = directory.listFiles();

            // The live mode activity is opened only when at least one offline file is waiting in
            // either folder; otherwise the alarm stays scheduled.
            if ((offlineFiles != null ? offlineFiles.length : 0) + (offlinePrescription != null ? offlinePrescription.length : 0) > 0) {

                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                if (pm != null) {
                    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "acquire:tag");
                    // The lock releases itself after 10 seconds, so no explicit release is needed.
                    wakeLock.acquire(10000);
                }
                AppGlobals.permission_for = "SmartPen";
                AppGlobals.retrieve_pen_data = "yes";
                AppGlobals.retrieve_count = 0;

                AppGlobals.setMatrix = true;

                Intent newIntent = new Intent(context, LiveModeActivity.class);
                newIntent.putExtra("permission_for", "SmartPen");
                newIntent.putExtra("scheduled", "yes");

                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                newIntent.putExtra("clip_retrieve", "yes");
                newIntent.putExtra("Alarm", "Alarm");
                context.startActivity(newIntent);

                // cancelAlarm uses fields set by setAlarm on this same instance; a receiver built
                // by the system has them null, so it cancels nothing and the boot receiver stays.
                cancelAlarm(context);
            }
        }
        else
        {
            AppGlobals.permission_for = "SmartPen";
            AppGlobals.retrieve_pen_data = "yes";
            AppGlobals.retrieve_count = 0;
            Intent newIntent = new Intent(context, LiveModeActivity.class);
            newIntent.putExtra("permission_for", "SmartPen");
            newIntent.putExtra("scheduled", "yes");

            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra("Alarm", "Alarm");
            context.startActivity(newIntent);

            cancelAlarm(context);
        }

        // This second wake lock is taken on every path, including when a clipboard wake lock was
        // already taken above.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "acquire:tag");
            wakeLock.acquire(10000);
        }

    }

    /**
     * hour must be 0 to 23 as a string; request is the PendingIntent request code, so equal codes
     * replace one another's alarm. type 0 means pen, any other value clipboard.
     */
    public void setAlarm(Context context, String hour, String minite, int request, int type) {
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Create an intent to the BroadCast Receiver
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("requestCode", request);
        if (type == 0)
            intent.putExtra("type", "pen");
        else
            intent.putExtra("type", "clipboard");

        // Create an PendingIntent that holds the intent and request code, so that when the set time
        // occurs, the broadcast receiver is called.
        alarmIntent = PendingIntent.getBroadcast(context, request, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the alarm to start at the given hour and minute of today
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final int[] DayOfWeek = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};
        calendar.set(
                Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        // Seconds and milliseconds keep the current values, so the alarm fires up to a minute
        // after the set minute.
        calendar.set(Calendar.MINUTE, Integer.parseInt(minite));

        // setAlarmClock fires once and does not repeat, so on M and above the daily repeat depends
        // on being scheduled again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //if the alarm time has passed, set the alarm for tomorrow
            if (calendar.before(Calendar.getInstance())) {
                // A time already past today moves forward one day, e.g. 07:00 set at 09:00 fires
                // 07:00 tomorrow.
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY, alarmIntent);
                alarmMgr.setAlarmClock(alarmClockInfo, alarmIntent);
            } else {
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), alarmIntent);
                alarmMgr.setAlarmClock(alarmClockInfo, alarmIntent);
            }
        } else {
            // Before M a past time is not moved; setRepeating with a past start fires right away
            // and then every 24 hours.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
        }

        // Enable {@code BootReceiver} to automatically restart the alarm when the
        // device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // Enabling the boot receiver lets it restore alarms after restart; DONT_KILL_APP keeps the
        // process running.
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }


    public void cancelAlarm(Context context) {
        // If the alarm has been set, cancel it.
        if (alarmMgr != null) {
            alarmMgr.cancel(alarmIntent);

            // Disable {@code BootReceiver} so that it doesn't automatically restart the
            // alarm when the device is rebooted.
            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();

            // This disables rescheduling after reboot for every saved alarm, not just this one, so
            // only an instance that set an alarm does it; a fired alarm's receiver leaves it enabled.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }
}
