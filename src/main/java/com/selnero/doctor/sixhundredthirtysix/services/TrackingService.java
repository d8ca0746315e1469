package com.selnero.doctor.sixhundredthirtysix.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.fragments.Splace_Screen_Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one appointment tracker notification per tracked appointment and refreshes it on location
 * updates.
 */
public class TrackingService extends Service {
    static Splace_Screen_Fragment splace_screen_fragment;
    Location location;
    LatLng start, end;
    String reaching_time, reaching_time_txt;
    static JSONArray appointment_tracker;
    LocationCallback locationCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and later the service runs in the foreground with id 1 on its own channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "SelneRo_Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(false);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).build();
            notification.defaults |= Notification.DEFAULT_ALL;
            startForeground(1, notification);
        }
        // Tracking starts only if setAppointmentTrackers has been called before the service is
        // created.
        if (appointment_tracker != null&&splace_screen_fragment!=null) {
            fn_getlocation(appointment_tracker);
        }


    }


    /**
     * Only stores its arguments in static fields, which onCreate reads. It must be called before
     * the service starts to have any effect.
     */
    public static void setAppointmentTrackers(Splace_Screen_Fragment splace_screen_fragment1, JSONArray appointment_tracker1) {
        splace_screen_fragment = splace_screen_fragment1;
        appointment_tracker = appointment_tracker1;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    public void fn_getlocation(final JSONArray appointment_tracker1) {
        appointment_tracker = appointment_tracker1;
        LocationRequest locationRequest = new LocationRequest();
        // Both intervals are 300000 ms, which is 5 minutes. Updates also need at least 10 m of
        // movement.
        locationRequest.setInterval(300000);
        locationRequest.setFastestInterval(300000);
        locationRequest.setSmallestDisplacement(10.0f);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        final FusedLocationProviderClient fusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(this);
        int granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Without the fine location permission, no updates are requested and nothing is reported.
        if (granted == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    location = locationResult.getLastLocation();
                    String doctor_name, current_token, current_slot, latitude, longitude, patient_token, patient_slot, waiting_time, time_left, display_tracker;
                    if (location != null) {
                        // The tracker array is read again on each update, so a later
                        // setAppointmentTrackers or fn_getlocation call changes what is shown.
                        if (appointment_tracker.length() > 0) {
                            for (int i = 0; i < appointment_tracker.length(); i++) {
                                try {
                                    JSONObject appointment_tracker_data = appointment_tracker.getJSONObject(i);
                                    doctor_name = appointment_tracker_data.optString("doctor_name");
                                    current_token = appointment_tracker_data.optString("current_token");
                                    current_slot = appointment_tracker_data.optString("current_slot");
                                    latitude = appointment_tracker_data.optString("latitude");
                                    longitude = appointment_tracker_data.optString("longitude");
                                    patient_token = appointment_tracker_data.optString("patient_token");
                                    patient_slot = appointment_tracker_data.optString("patient_slot");
                                    display_tracker = appointment_tracker_data.optString("display_tracker");
                                    time_left = appointment_tracker_data.optString("time_left");
                                    if (appointment_tracker_data.optString("waiting_time").isEmpty()) {
                                        waiting_time = "0 Min";
                                    } else {
                                        waiting_time = appointment_tracker_data.optString("waiting_time");
                                    }
                                    // Each tracked appointment gets its own notification id starting at 3596
                                    if (display_tracker.equalsIgnoreCase("YES")) {
                                        // A non-numeric latitude or longitude throws
                                        // NumberFormatException, which skips this entry.
                                        Double d_latitude = Double.valueOf(latitude);
                                        Double d_longitude = Double.valueOf(longitude);
                                        // The notification id is the index plus 3596, so index 2
                                        // gives id 3598.
                                        showTrackerNotification((i + 3596), waiting_time, doctor_name, current_token, current_slot, patient_token, patient_slot, time_left, location.getLatitude(), location.getLongitude(), d_latitude, d_longitude);
                                    } else {
                                        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(i + 3596);
                                    }
                                } catch (JSONException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }

                }
            }, null);

        }
    }

    /**
     * The reaching text comes from the fields set by calculate_time, and stays null until that
     * method has run.
     */
    public void showTrackerNotification(int notification_id, String waiting_time_1, String doctor_name, String current_token, String current_slot, String patient_token, String patient_slot, String time_left, double current_latitude, double currentLon, double destinationLat, double destinationLon) {
        String time = waiting_time_1;
        RemoteViews customViews = new RemoteViews(
                getPackageName(), R.layout.appointment_tracker_notification_bar);
        customViews.setTextViewText(R.id.tracker_app_name, doctor_name);
        customViews.setTextViewText(R.id.reaching, reaching_time);
        customViews.setTextViewText(R.id.token_no, patient_token);
        customViews.setTextViewText(R.id.time_slot, patient_slot);
        customViews.setTextViewText(R.id.doctor_token_no, current_token);
        customViews.setTextViewText(R.id.doctor_time_slot, current_slot);
        customViews.setTextViewText(R.id.reaching_txt, reaching_time_txt);
        customViews.setTextViewText(R.id.waiting_time, time);
        customViews.setTextViewText(R.id.heading, "Appointment Tracker");
        // Each notification gets its own channel, named after its id.
        String channelId = notification_id + "";
        int importance = 0;
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, "APPOINTMENT_TRACKER", importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(false);
            mNotifyMgr.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.logo)
                .setContent(customViews);

        String uri = "http://maps.google.com/maps?q=loc:" + destinationLat + "," + destinationLon;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // Using the notification id as the request code keeps each PendingIntent separate, so
        // FLAG_UPDATE_CURRENT only replaces that tracker's map target.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false);
        // Only the first tracked appointment gets high priority.
        if (notification_id == 3596) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        Notification notification = builder.build();
        notification.bigContentView = customViews;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNotifyMgr.notify(notification_id, notification);
    }

    /**
     * Compares minute with reaching_time_string, both in minutes, and sets the text fields.
     * reaching_time_string must be an integer string, otherwise parseInt throws.
     */
    public void calculate_time(int minute, String reaching_time_string, boolean missed_first) {

        if (missed_first == false) {
            // If both values are 5 or less, the user is shown as on time.
            if (minute <= 5 && Integer.parseInt(reaching_time_string) <= 5) {
                if (minute <= 5 && Integer.parseInt(reaching_time_string) <= 5) {
                    reaching_time = reaching_time_string + " mins";
                    reaching_time_txt = "You are on time";
                }
            } else {

                if (minute > Integer.parseInt(reaching_time_string)) {
                    int time1 = minute - Integer.parseInt(reaching_time_string);
                    reaching_time_txt = "You are late";
                    if (time1 == 60) {
                        reaching_time = "1 hours";
                    } else if (time1 < 60) {
                        reaching_time = (String.valueOf(time1) + " mins");
                    } else if (time1 > 60) {

                        // Values over 60 are parsed as minutes and printed as 24-hour "HH:mm"
                        // hours and minutes, so 95 gives "01 hours 35 mins".
                        SimpleDateFormat inputFormat = new SimpleDateFormat("mm");
                        Date date = null;
                        try {
                            date = inputFormat.parse(String.valueOf(time1));
                            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
                            String time_string = outputFormat.format(date);
                            String[] time_return = time_string.split(":");
                            reaching_time = time_return[0] + " hours " + time_return[1] + " mins";

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (minute < Integer.parseInt(reaching_time_string)) {
                    int time1 = Integer.parseInt(reaching_time_string) - minute;
                    reaching_time_txt = "Travel After";
                    if (time1 == 60) {
                        reaching_time = "1 hours";
                    } else if (time1 < 60) {
                        reaching_time = (String.valueOf(time1) + " mins");
                    } else if (time1 > 60) {

                        SimpleDateFormat inputFormat = new SimpleDateFormat("mm");
                        Date date = null;
                        try {
                            date = inputFormat.parse(String.valueOf(time1));
                            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
                            String time_string = outputFormat.format(date);
                            String[] time_return = time_string.split(":");
                            reaching_time = time_return[0] + " hours " + time_return[1] + " mins";

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // When the values are equal, the user is shown as on time.
                    reaching_time = reaching_time_string + " mins";
                    reaching_time_txt = "You are on time";
                }
            }
        } else {
            // When an earlier appointment was missed, only the late case updates the fields.
            // Otherwise they keep their previous values.
            if (minute > Integer.parseInt(reaching_time_string)) {
                int time1 = minute - Integer.parseInt(reaching_time_string);
                reaching_time_txt = "Missed appointment before";
                if (time1 == 60) {
                    reaching_time = "1 hours";
                } else if (time1 < 60) {
                    reaching_time = (String.valueOf(time1) + " mins");
                } else if (time1 > 60) {

                    SimpleDateFormat inputFormat = new SimpleDateFormat("mm");
                    Date date = null;
                    try {
                        date = inputFormat.parse(String.valueOf(time1));
                        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm");
                        String time_string = outputFormat.format(date);
                        String[] time_return = time_string.split(":");
                        reaching_time = time_return[0] + " hours " + time_return[1] + " mins";

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
