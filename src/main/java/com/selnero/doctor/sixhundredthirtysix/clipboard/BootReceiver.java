/*
 * Sets the daily alarms again after a device boot by reading two saved schedule strings from the
 * "assignpen" preferences. Each string is a comma-separated list of hour:minute:ampm entries; each
 * entry is turned into a 24-hour hour and, when the intent action is BOOT_COMPLETED, passed to
 * AlarmReceiver.setAlarm with type 0 for "saved_schedules" and type 1 for "saved_schedules_clip".
 * The shared schedule_list is filled, used and cleared for the first string before the second is
 * parsed. The loop index becomes the alarm request code, starting from 0 for each string.
 */
package com.selnero.doctor.sixhundredthirtysix.clipboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selnero.doctor.sixhundredthirtysix.datamodels.SchedularModel;

import java.util.ArrayList;

//BroadcastReceiver to retrigger alarm manager in the event of a device reboot.
public class BootReceiver extends BroadcastReceiver {
    //AlarmReceiver is used to set the saved daily alarms again
    AlarmReceiver alarm = new AlarmReceiver();

    /**
     * Reused for both schedule strings; it is cleared between them so the clipboard pass does not
     * repeat the pen entries.
     */
    ArrayList<SchedularModel> schedule_list = new ArrayList<>();
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences pref = context.getSharedPreferences("assignpen", Context.MODE_PRIVATE);
        String schedule = pref.getString("saved_schedules","");
        // An empty or missing value adds no entries, so no alarm of that kind is set.
        if(!schedule.equalsIgnoreCase("")) {
            // Each comma-separated piece must have three colon-separated parts; for example
            // "9:30:AM,2:15:PM" gives (9, 30, AM) and (2, 15, PM), while a piece with fewer parts
            // throws ArrayIndexOutOfBoundsException.
            if(schedule.contains(",")) {
                String timeset[] = schedule.split(",");
                for(int i =0; i < timeset.length ; i ++) {
                    String times[] = timeset[i].split(":");
                    SchedularModel schedularModel = new SchedularModel();
                    schedularModel.setSaved("yes");
                    schedularModel.setHour(times[0]);
                    schedularModel.setMinite(times[1]);
                    schedularModel.setAmpm(times[2]);
                    schedule_list.add(schedularModel);
                }
            }
            else if(schedule.contains(":")) {
                String times[] = schedule.split(":");
                SchedularModel schedularModel = new SchedularModel();
                schedularModel.setSaved("yes");
                schedularModel.setHour(times[0]);
                schedularModel.setMinite(times[1]);
                schedularModel.setAmpm(times[2]);
                schedule_list.add(schedularModel);
            }
        }

        // The loop index i is the request code, so the first saved pen time uses 0, the next 1,
        // and so on.
        for(int i = 0; i < schedule_list.size(); i++) {
            int hour_24 = 0;
            // Twelve-hour conversion adds 12 for anything not AM; "12:00:PM" is hour 12 and
            // "12:00:AM" hour 0.
            if(schedule_list.get(i).getAmpm().equalsIgnoreCase("AM"))
                hour_24 = Integer.parseInt(schedule_list.get(i).getHour()) % 12;
            else
                hour_24 = Integer.parseInt(schedule_list.get(i).getHour()) % 12 + 12;
            // Only a boot broadcast sets alarms; any other action parses the entries but schedules
            // nothing, and the minute text is passed on as stored for setAlarm to parse.
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                // Set the alarm here.
                alarm.setAlarm(context, ""+hour_24, schedule_list.get(i).getMinite(), i, 0);
            }
        }
        // Clearing here keeps the pen entries out of the clipboard pass below.
        schedule_list.clear();

        // Same format and parsing as the pen schedule above, applied to the clipboard times.
        String schedule_clip = pref.getString("saved_schedules_clip", "");
        if(!schedule_clip.equalsIgnoreCase("")) {
            if(schedule_clip.contains(",")) {
                String timeset[] = schedule_clip.split(",");
                for(int i =0; i < timeset.length ; i ++) {
                    String times[] = timeset[i].split(":");
                    SchedularModel schedularModel = new SchedularModel();
                    schedularModel.setSaved("yes");
                    schedularModel.setHour(times[0]);
                    schedularModel.setMinite(times[1]);
                    schedularModel.setAmpm(times[2]);
                    schedule_list.add(schedularModel);
                }
            }
            else if(schedule_clip.contains(":")) {
                String times[] = schedule_clip.split(":");
                SchedularModel schedularModel = new SchedularModel();
                schedularModel.setSaved("yes");
                schedularModel.setHour(times[0]);
                schedularModel.setMinite(times[1]);
                schedularModel.setAmpm(times[2]);
                schedule_list.add(schedularModel);
            }
        }

        for(int i = 0; i < schedule_list.size(); i++) {
            int hour_24 = 0;
            // Same 12-hour conversion: "7" with PM gives 7 % 12 + 12 = 19, and with AM gives 7.
            if(schedule_list.get(i).getAmpm().equalsIgnoreCase("AM"))
                hour_24 = Integer.parseInt(schedule_list.get(i).getHour()) % 12;
            else
                hour_24 = Integer.parseInt(schedule_list.get(i).getHour()) % 12 + 12;
            // Type 1 makes setAlarm tag the intent as "clipboard"; request codes start again at 0
            // here.
            if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                // Set the alarm here.
                alarm.setAlarm(context, ""+hour_24, schedule_list.get(i).getMinite(), i, 1);
            }
        }
    }
}
