/*
 * Turns each Firebase Cloud Messaging data message into app state, local broadcasts, stored
 * notification rows and system notifications. onMessageReceived copies the data map into a
 * ChatModel, which is what goes to ChatDao, and a Message, which is handed to
 * Util.generateNotification. It also writes a few values to the "MyPrefs" preferences and mirrors
 * them into AppGlobals. Six flags (MEDICINE_REMINDER, BIRTHDAY_WISH, CUSTOM_MESSAGE, TOKEN_UPDATE,
 * LAB_REFRESH, VIDEO_CALL) each take a dedicated branch, several of which register a one-shot
 * LocalBroadcastManager receiver and then broadcast to it. Every other flag is processed only when
 * thinapp_id is 607: per-flag fields are copied, refresh broadcasts go out, the row may be stored,
 * a notification is posted and the launcher badge is reset from the ChatDao total.
 */
package com.selnero.doctor.sixhundredthirtysix.firebase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selnero.doctor.sixhundredthirtysix.ActionReceiver;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.activities.OpenCustomMessageDialog;
import com.selnero.doctor.sixhundredthirtysix.activities.ReminderAlarmActivity;
import com.selnero.doctor.sixhundredthirtysix.activities.SignUpActivity;
import com.selnero.doctor.sixhundredthirtysix.database.ChatDao;
import com.selnero.doctor.sixhundredthirtysix.database.NotificationDao;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChatModel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.MessageSubList;
import com.selnero.doctor.sixhundredthirtysix.services.ChannelService;
import com.selnero.doctor.sixhundredthirtysix.services.NotificationIntentService;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Both this constant and INTENT_FILTER hold the same action string, so a broadcast sent under
     * either name reaches any receiver registered under the other one as long as it is still
     * registered.
     */
    public static final String INTENT_FILTER_BIRTHDAY ="INTENT_FILTER";
    public static final String INTENT_FILTER ="INTENT_FILTER";
    JsonObject jsonobject;
    /**
     * Grows by one Message for every message that reaches the thinapp_id 607 path, for as long as
     * this service instance lives. The whole list is passed to Util.generateNotification each
     * time, not only the newest entry.
     */
    ArrayList<Message> coolaboratorlist=new ArrayList<>();
    String toonlineStatus,onlineStatus;
    ValueEventListener listener;
    /**
     * Shared with the one-shot receivers. sendNotification and sendBithdayNotification set it just
     * before broadcasting, and the receiver reads it when the broadcast is delivered. The local
     * model declared in onMessageReceived shadows this field, so only those two methods write it.
     */
    ChatModel model;
    SharedPreferences sharedpreferences;
    /**
     * These are public static, so other classes can reach the last call notification, its manager
     * and the playing ringtone, for example to cancel the notification or stop the sound. A new
     * call replaces all of them.
     */
    public static Notification notification;
    public static NotificationManager notificationManager;
    public static Ringtone ringtone;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + "SAMPLEhddjdaf");

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Read again for every message. The same preferences object is used both to write the
        // values below and to read them back into AppGlobals.
        sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Message is a class of this package. It collects the fields that
        // Util.generateNotification receives, while the ChatModel collects what is stored in
        // ChatDao.
        Message coolaboratorModel = new Message();

        ChatModel model=new ChatModel();
        model.setModule_description(remoteMessage.getData().get("description"));
        model.setModule_title(remoteMessage.getData().get("message"));
        model.setModule_type(remoteMessage.getData().get("module_type"));

      // The flag drives all later branching. Each equalsIgnoreCase call below is made on this
      // value, so a message that reaches those checks must carry a flag.
      String type = remoteMessage.getData().get("flag");

        // A message without thinapp_id goes to the else branch and returns, so it is only logged.
        // Once thinapp_id is present, both it and module_type_id must be integer strings, because
        // Integer.parseInt is applied to them below.
        if (remoteMessage.getData().get("thinapp_id") != null) {
            model.setApp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("APP_CATEGORY", remoteMessage.getData().get("APP_CATEGORY"));
            // commit() writes synchronously, so the getString calls a few lines down already see
            // the new APP_CATEGORY.
            editor.commit();

            // module_type must be present from here on, because it is compared without a null
            // check in this branch and in the VIDEO_CALL, TELEMEDICINE and later checks.
            if (model.getModule_type().equalsIgnoreCase("LAB_PHARMACY")) {
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("lab_user_role", remoteMessage.getData().get("lab_user_role"));
                editor1.putString("lab_user_id", remoteMessage.getData().get("lab_user_id"));
                editor1.commit();

                // Lab role and id are read back from preferences rather than taken from the map.
                // The globals therefore match exactly what was committed, and that is null when
                // the key was missing from the message.
                AppGlobals.lab_role = sharedpreferences.getString("lab_user_role", null);
                AppGlobals.lab_user_id = sharedpreferences.getString("lab_user_id", null);
            }

            AppGlobals.App_category = sharedpreferences.getString("APP_CATEGORY", null);
            // appointment_user_role is not written anywhere in this method. The global is only
            // refreshed from whatever value the preferences already hold.
            AppGlobals.appointment_user_role = sharedpreferences.getString("appointment_user_role", null);

            model.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            model.setFlag(remoteMessage.getData().get("flag"));
            model.setNotification_date(remoteMessage.getData().get("notification_date"));

            coolaboratorModel.setModule_type_id(Integer.parseInt(remoteMessage.getData().get("module_type_id")));
            coolaboratorModel.setTitle(remoteMessage.getData().get("title"));
            coolaboratorModel.setMessage(remoteMessage.getData().get("message"));
            coolaboratorModel.setModule_type(remoteMessage.getData().get("module_type"));
            coolaboratorModel.setFlag(remoteMessage.getData().get("flag"));
            coolaboratorModel.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
            coolaboratorModel.setNotification_date(remoteMessage.getData().get("notification_date"));

            // Assigns the same "flag" value as the declaration above, so type is unchanged here.
            type = remoteMessage.getData().get("flag");

            // For VIDEO_CALL the room name, call token, time, caller and callee are copied onto
            // the model. The ringing notification below puts them into its PendingIntents.
            if (model.getModule_type().equalsIgnoreCase("VIDEO_CALL")) {
                model.setRoom_name(remoteMessage.getData().get("room"));
                model.setTwilio_token(remoteMessage.getData().get("token"));
                model.setTime(remoteMessage.getData().get("time"));
                model.setFrom_mobile(remoteMessage.getData().get("from_mobile"));
                model.setTo_number(remoteMessage.getData().get("to_number"));
                model.setTo_username(remoteMessage.getData().get("doctor_name"));
            }

            // For TELEMEDICINE the doctor id arrives in module_type_id. It goes both to
            // preferences as a string and to AppGlobals as an int, and the global is set before
            // commit.
            if (model.getModule_type().equalsIgnoreCase("TELEMEDICINE")) {
                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("tele_doctor_id", remoteMessage.getData().get("module_type_id"));
                editor1.putString("is_doctor", remoteMessage.getData().get("is_doctor"));

                AppGlobals.telemedicine_doctor_id = Integer.parseInt(remoteMessage.getData().get("module_type_id"));
                AppGlobals.is_doctor = remoteMessage.getData().get("is_doctor");

                editor1.commit();
            }

            // This list of six flags is repeated, negated, in the check after this block. The two
            // must stay in step so that each flag is handled by exactly one of the two paths.
            if (type.equalsIgnoreCase("MEDICINE_REMINDER") || type.equalsIgnoreCase("BIRTHDAY_WISH") || type.equalsIgnoreCase("CUSTOM_MESSAGE") || type.equalsIgnoreCase("TOKEN_UPDATE") || type.equalsIgnoreCase("LAB_REFRESH") || type.equalsIgnoreCase("VIDEO_CALL")) {
                if (type.equalsIgnoreCase("MEDICINE_REMINDER")) {
                    // The receiver is registered before sendNotification broadcasts, so it is in
                    // place when the broadcast is dispatched. It unregisters itself after the
                    // first delivery.
                    final BroadcastReceiver myBroadcastReceiver = myReceiver;
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).registerReceiver(myBroadcastReceiver, new IntentFilter(INTENT_FILTER));
                    sendNotification(model);
                } else if (type.equalsIgnoreCase("BIRTHDAY_WISH")) {
                    final BroadcastReceiver myBroadcastReceiver = myReceiver1;
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).registerReceiver(myBroadcastReceiver, new IntentFilter(INTENT_FILTER_BIRTHDAY));
                    sendBithdayNotification(model);
                }else if(type.equalsIgnoreCase("TOKEN_UPDATE")) {
                    // TOKEN_UPDATE sends only "refresh_dashboard" and registers no receiver.
                    Intent intent = new Intent("refresh_dashboard");
                    intent.putExtra("message", "token");
                    // The token extra is sent as an int parsed from module_type_id, and the
                    // "message" extra is "token" rather than the placeholder text used by the
                    // other refresh broadcasts.
                    intent.putExtra("token", Integer.parseInt(remoteMessage.getData().get("module_type_id")));
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                } else if (type.equalsIgnoreCase("VIDEO_CALL")) {
                    // The time arrives as "MM-dd-yyyy HH:mm:ss". Replacing the space gives
                    // "MM-dd-yyyy:HH:mm:ss", which is the pattern of sdf below.
                    String string = model.getTime();
                    string = string.replace(" ", ":");

                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy:HH:mm:ss");

                    Date d = null;
                    try {
                        d = sdf.parse(string);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Util.addNMinutesToTime shifts the call time forward and returns it as text
                    // in the sdf pattern. It is parsed back into d2, the end of the window in
                    // which the call still rings.
                    String output = Util.addNMinutesToTime(Util.toCalendar(d), sdf);

                    Date d2 = null;
                    try {
                        d2 = sdf.parse(output);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Date currentTime = Calendar.getInstance().getTime();

                    // Formatting the current time and parsing it back drops the milliseconds, so
                    // the current time is compared with d2 at the same one-second precision as the
                    // call time.
                    String output1 = sdf.format(currentTime);
                    try {

                        currentTime = sdf.parse(output1);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The ringing notification is posted only while the current time is before the
                    // end of the window. A later or stale VIDEO_CALL message posts nothing and
                    // plays no ringtone.
                    if (currentTime.before(d2)) {

                        Intent lockIntent = new Intent(getApplicationContext(), ActionReceiver.class);
                        lockIntent.putExtra("action", "LOCK");
                        lockIntent.putExtra("room", model.getRoom_name());
                        lockIntent.putExtra("token", model.getTwilio_token());
                        lockIntent.putExtra("time", model.getTime());
                        lockIntent.putExtra("to_mobile", model.getTo_number());
                        lockIntent.putExtra("to_user_name", model.getTo_username());
                        lockIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());

                        Intent acceptIntent = new Intent(getApplicationContext(), ActionReceiver.class);
                        acceptIntent.putExtra("action", "ACCEPT");
                        acceptIntent.putExtra("room", model.getRoom_name());
                        acceptIntent.putExtra("token", model.getTwilio_token());
                        acceptIntent.putExtra("time", model.getTime());
                        acceptIntent.putExtra("to_mobile", model.getTo_number());
                        acceptIntent.putExtra("to_user_name", model.getTo_username());
                        acceptIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());

                        Intent declineIntent = new Intent(getApplicationContext(), ActionReceiver.class);
                        declineIntent.putExtra("action", "DECLINE");
                        declineIntent.putExtra("room", model.getRoom_name());
                        declineIntent.putExtra("token", model.getTwilio_token());
                        declineIntent.putExtra("time", model.getTime());
                        declineIntent.putExtra("to_mobile", model.getTo_number());
                        declineIntent.putExtra("to_user_name", model.getTo_username());
                        declineIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());

                        PendingIntent pendingLockIntent, pendingAcceptIntent, pendingDeclineIntent;
                        // PendingIntent matching ignores extras, so each of these broadcasts to
                        // ActionReceiver needs its own request code (10, 1, 2, 4).
                        // FLAG_UPDATE_CURRENT then refreshes the extras of an existing
                        // PendingIntent with the same code for the next call.
                        pendingLockIntent = PendingIntent.getBroadcast(getApplicationContext(), 10, lockIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingAcceptIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        pendingDeclineIntent = PendingIntent.getBroadcast(getApplicationContext(), 2, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        NotificationCompat.Action declineAction = null;
                        NotificationCompat.Action acceptAction = null;

                        // Action objects are built only from API level 20 (KITKAT_WATCH) on.
                        // Otherwise both remain null when passed to addAction.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                            acceptAction = new NotificationCompat.Action.Builder(R.drawable.pause, "ACCEPT", pendingAcceptIntent).build();
                            declineAction = new NotificationCompat.Action.Builder(R.drawable.pause, "DECLINE", pendingDeclineIntent).build();
                        }

                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // createNotificationChannel with an id that already exists does not
                            // change the importance or sound of that channel, so changes here take
                            // effect only for a new channel id or a fresh install.
                            String NOTIFICATION_CHANNEL_ID = "256322";
                            String NOTIFICATION_CHANNEL_NAME = "VIDEO";

                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

                            notificationChannel.enableLights(true);
                            notificationChannel.setLightColor(Color.RED);
                            notificationChannel.enableVibration(false);
                            notificationChannel.setShowBadge(true);
                            // The channel itself has no sound. The ringing comes from
                            // play_ringtone, which the VIDEO_DECLINE branch can stop.
                            notificationChannel.setSound(null, null);
                            notificationManager.createNotificationChannel(notificationChannel);
                        }
                        Intent cancelIntent = new Intent(getApplicationContext(), ActionReceiver.class);
                        cancelIntent.putExtra("action", "CANCEL");
                        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(getApplicationContext(), 4, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                        // The channel id given to the builder must match the "256322" channel
                        // created above. Title and message are rendered as HTML.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "256322")
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                                .setContentTitle(Html.fromHtml(remoteMessage.getData().get("title")))
                                .setContentText(Html.fromHtml(remoteMessage.getData().get("message")));
                        builder.setStyle(new NotificationCompat.BigTextStyle());
                        // Decline is added before accept, which fixes the order of the two buttons
                        // on the notification.
                        builder.addAction(declineAction);
                        builder.addAction(acceptAction);
                        builder.setAutoCancel(false);
                        // The full-screen intent is the LOCK broadcast. Together with
                        // setOngoing(true) and setAutoCancel(false), the notification stays up
                        // until code cancels it.
                        builder.setFullScreenIntent(pendingLockIntent, true);
                        builder.setOngoing(true);
                        builder.setPriority(Notification.PRIORITY_HIGH);


                        notification = builder.build();

                        // The fixed id 269645 means a new call notification replaces the previous
                        // one instead of stacking.
                        notificationManager.notify(269645, notification);
                        play_ringtone();
                        // This global stays true until a VIDEO_DECLINE message sets it back to
                        // false.
                        AppGlobals.from_notify_telemedicine = true;
                    }
                } else if (type.equalsIgnoreCase("LAB_REFRESH")) {
                    Intent intent = new Intent("lab_refresh");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                } else if (type.equalsIgnoreCase("CUSTOM_MESSAGE")) {
                    // show_message_to must be present. The message is stored for ALL, for ADMIN
                    // only when the role id is 5 and for USER only when the role id is 1. Any
                    // other value stores nothing.
                    String show_message_to = remoteMessage.getData().get("show_message_to");
                    if (show_message_to.equalsIgnoreCase("ALL")) {
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        editor1.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                        editor1.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));

                        editor1.commit();
                    } else if (show_message_to.equalsIgnoreCase("ADMIN")) {
                        if(AppPreferences.getInstance(getApplicationContext()).getRoleId()==5) {
                            SharedPreferences.Editor editor1 = sharedpreferences.edit();
                            editor1.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                            editor1.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                            editor1.commit();
                        }

                    } else if (show_message_to.equalsIgnoreCase("USER")) {
                        if(AppPreferences.getInstance(getApplicationContext()).getRoleId()==1) {
                            SharedPreferences.Editor editor1 = sharedpreferences.edit();
                            editor1.putString("CUSTOM_MESSAGE", remoteMessage.getData().get("message"));
                            editor1.putString("SHOW_CUSTOM_MESSAGE_TO", remoteMessage.getData().get("show_message_to"));
                            editor1.commit();
                        }
                    }

                    // This receiver is registered and the broadcast sent whether or not the
                    // message text was stored above, so OpenCustomMessageDialog opens in every
                    // case.
                    final BroadcastReceiver myBroadcastReceiver = custom_message;
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).registerReceiver(myBroadcastReceiver, new IntentFilter("custom_message"));
                    sendCustomMessage();
                }
            }
        }else{
            return;
        }

        // Only flags outside the six handled above get here. Inside, a further check on thinapp_id
        // 607 gates everything, so other apps' messages with these flags are dropped.
        if (!type.equalsIgnoreCase("MEDICINE_REMINDER") && !type.equalsIgnoreCase("BIRTHDAY_WISH") && !type.equalsIgnoreCase("CUSTOM_MESSAGE") && !type.equalsIgnoreCase("TOKEN_UPDATE") && !type.equalsIgnoreCase("LAB_REFRESH") && !type.equalsIgnoreCase("VIDEO_CALL")){

            if(coolaboratorModel.getThinapp_id()==607) {
                // The dashboard refresh is broadcast for every message on this path, before any
                // flag-specific handling.
                Intent refreshIntent = new Intent("refresh_dashboard");
                refreshIntent.putExtra("message", "This is my message!");
                LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(refreshIntent);

                if (coolaboratorModel.getModule_type().equalsIgnoreCase("SELNERO_SELNERO_CHANNEL") || coolaboratorModel.getModule_type().equalsIgnoreCase("SELNERO_MESSAGE") || coolaboratorModel.getModule_type().equalsIgnoreCase("SELNERO_HEALTH_TIP")) {
                    // The three SELNERO module types must carry an integer doctors_thin_app_id. It
                    // is set on the stored model only.
                    model.setDoctors_thin_app_id(Integer.parseInt(remoteMessage.getData().get("doctors_thin_app_id")));
                }

                // Every flag except FCHAT must carry an integer channel_id; otherwise parseInt
                // throws and nothing further happens for this message.
                if (!coolaboratorModel.getFlag().equalsIgnoreCase("FCHAT")){
                    coolaboratorModel.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("Poll")) {
                    coolaboratorModel.setQuestion_id(Integer.parseInt(remoteMessage.getData().get("question_id")));
                }

                // The transaction id is set on both objects. ChatDao later reads it from the model
                // and compares it with AppGlobals.chatid for CHAT rows.
                if (coolaboratorModel.getFlag().equalsIgnoreCase("PAYMENT_ITEM")) {
                    coolaboratorModel.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                    coolaboratorModel.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                    model.setTransaction_id(remoteMessage.getData().get("transaction_id"));
                }


                // APPOINTMENT and APPOINTMENT_RESCHEDULE copy nearly the same fields. Only
                // APPOINTMENT also copies staff_id.
                if (coolaboratorModel.getFlag().equalsIgnoreCase("APPOINTMENT")) {
                    coolaboratorModel.setStaff_id(Integer.parseInt(remoteMessage.getData().get("staff_id")));
                    coolaboratorModel.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    model.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    coolaboratorModel.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                    coolaboratorModel.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    coolaboratorModel.setRole(remoteMessage.getData().get("role"));
                    model.setRole(remoteMessage.getData().get("role"));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("APPOINTMENT_RESCHEDULE")) {
                    coolaboratorModel.setCustomer_id(Integer.parseInt(remoteMessage.getData().get("customer_id")));
                    coolaboratorModel.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    model.setService_id(Integer.parseInt(remoteMessage.getData().get("service_id")));
                    coolaboratorModel.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    coolaboratorModel.setRole(remoteMessage.getData().get("role"));
                    model.setRole(remoteMessage.getData().get("role"));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("TIMELINE")) {
                    coolaboratorModel.setTimeline_child_id(remoteMessage.getData().get("child_id"));
                }

                // The tracker receiver is registered before the broadcast and unregisters itself
                // after one delivery. APPOINTMENT_TRACKER also posts no notification further down.
                if (coolaboratorModel.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")) {
                    final BroadcastReceiver myBroadcastReceiver = appointment_tracker;
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).registerReceiver(myBroadcastReceiver, new IntentFilter("appointment_tracker"));
                    sendAppointmentTracker();
                }

                // FCHAT copies the chat participants and ids onto both objects. It then derives
                // the chat and post-visit ids from the JSON in chat_reference.
                if (coolaboratorModel.getFlag().equalsIgnoreCase("FCHAT")) {
                    model.setFirebase_token(remoteMessage.getData().get("firebase_token"));
                    model.setChat_reference(remoteMessage.getData().get("chat_reference"));

                    coolaboratorModel.setChat_reference(remoteMessage.getData().get("chat_reference"));
                    coolaboratorModel.setFirebase_reference(remoteMessage.getData().get("firebase_reference"));
                    coolaboratorModel.setFirebase_token(remoteMessage.getData().get("firebase_token"));

                    coolaboratorModel.setFrom(remoteMessage.getData().get("from_number"));
                    coolaboratorModel.setTo(remoteMessage.getData().get("to_number"));
                    model.setFrom_number(remoteMessage.getData().get("from_number"));
                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    model.setTo_number(remoteMessage.getData().get("to_number"));
                    coolaboratorModel.setTo_username(remoteMessage.getData().get("to_username"));
                    model.setTo_username(remoteMessage.getData().get("to_username"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));
                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    model.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    coolaboratorModel.setDoctor_id(remoteMessage.getData().get("doctor_id"));
                    model.setPatient_id(remoteMessage.getData().get("patient_id"));
                    coolaboratorModel.setPatient_id(remoteMessage.getData().get("patient_id"));
                    model.setNotification_for(remoteMessage.getData().get("notification_for"));
                    coolaboratorModel.setNotification_for(remoteMessage.getData().get("notification_for"));

                    Gson gson = new Gson();
                    JSONObject jsonobject= null;
                    try {
                        jsonobject = new JSONObject(model.getChat_reference());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSON is parsed again by Gson from its string form. chat_id becomes the
                    // transaction id on both objects, and that id is what is matched against
                    // AppGlobals.chatid below.
                    MessageSubList messageSubList = gson.fromJson(jsonobject.toString(), MessageSubList.class);
                    model.setTransaction_id(messageSubList.getChat_id());
                    coolaboratorModel.setTransaction_id(messageSubList.getChat_id());
                    model.setPost_visit_id(messageSubList.getPost_visit_id());
                    coolaboratorModel.setPost_visit_id(messageSubList.getPost_visit_id());

                    // A chat not yet known to ChatDao gets a fresh notification id. One already
                    // known reuses its stored id, unless that id is 0, so its messages share one
                    // id.
                    if (!ChatDao.getInstance(getApplicationContext()).is_chatref_exist(model.getTransaction_id())){
                        Date date = new Date();
                        long seconds = date.getTime() / 1000L;
                        // Epoch seconds modulo 2147483647 (Integer.MAX_VALUE) always fit the int
                        // cast without going negative. For example, 2147483650 seconds gives
                        // 2147483650 % 2147483647 = 3.
                        long buffer = seconds % 2147483647L;

                        model.setChat_notification_id((int) buffer);
                    }else{

                        int notification_id = ChatDao.getInstance(getApplicationContext()).get_chat_notification_id(model.getTransaction_id());
                        if (notification_id != 0){
                            model.setChat_notification_id(notification_id);
                        }
                    }

                    // The chat dashboard refresh goes out for every FCHAT message, whether or not
                    // a notification is posted later.
                    Intent intent1 = new Intent("chat_dashboard");
                    intent1.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent1);
                    Log.e("tag","outside");

                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("NEW_EVENT")) {
                    coolaboratorModel.setEvent_id(Integer.parseInt(remoteMessage.getData().get("event_id")));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("SUPPORT_CHAT")) {
                    coolaboratorModel.setChat_reference(remoteMessage.getData().get("chat_reference"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));
                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    model.setChat_reference(remoteMessage.getData().get("chat_reference"));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("PAYMENT_VIA_FILE")) {
                    coolaboratorModel.setPayment_id(Integer.parseInt(remoteMessage.getData().get("payment_id")));
                }


                if (coolaboratorModel.getFlag().equalsIgnoreCase("VACCINATION")) {
                    final Intent intent = new Intent("vaccination");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                    coolaboratorModel.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                    model.setChild_id(Integer.parseInt(remoteMessage.getData().get("child_id")));
                    model.setDay_type(remoteMessage.getData().get("day_type"));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("NEW_CONFERENCE")) {
                    coolaboratorModel.setThinapp_id(Integer.parseInt(remoteMessage.getData().get("thinapp_id")));
                    coolaboratorModel.setConference_id(Integer.parseInt(remoteMessage.getData().get("conference_id")));
                    coolaboratorModel.setStart_date(remoteMessage.getData().get("start_date"));
                    coolaboratorModel.setEnd_date(remoteMessage.getData().get("end_date"));
                    coolaboratorModel.setStart_time(remoteMessage.getData().get("start_time"));
                    coolaboratorModel.setEnd_time(remoteMessage.getData().get("end_time"));
                    coolaboratorModel.setConference_name(remoteMessage.getData().get("conference_name"));
                    coolaboratorModel.setTotal_invitation(remoteMessage.getData().get("total_invitation"));
                    coolaboratorModel.setStart_datetime(remoteMessage.getData().get("start_datetime"));
                    coolaboratorModel.setStart_endtime(remoteMessage.getData().get("start_endtime"));
                    coolaboratorModel.setDescription(remoteMessage.getData().get("description"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));

                }


                if (coolaboratorModel.getFlag().equalsIgnoreCase("COLL")) {
                    coolaboratorModel.setRole(remoteMessage.getData().get("role"));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("HEALTH_TIP") || coolaboratorModel.getFlag().equalsIgnoreCase("SELNERO_HEALTH_TIP")) {
                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));

                    final Intent intent = new Intent("dashboard_pages");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                }

                // Unlike the other flags, VIDEO_DECLINE is matched case-sensitively. It stops the
                // ringtone started by a VIDEO_CALL, clears the telemedicine flag and broadcasts
                // "decline" with the caller's number.
                if (model.getFlag().equals("VIDEO_DECLINE")) {

                    if (ringtone != null) {
                        ringtone.stop();
                        ringtone = null;
                    }
                    final Intent intent = new Intent("decline");
                    intent.putExtra("from", remoteMessage.getData().get("from_mobile"));
                    AppGlobals.from_notify_telemedicine = false;
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                }

                // For channel messages the module type is overwritten with the flag value. The
                // ChatDao check and the "silent" check further down then see SELNERO_CHANNEL or
                // SELNERO_SELNERO_CHANNEL, whatever module_type the message carried.
                if (coolaboratorModel.getFlag().equalsIgnoreCase("SELNERO_CHANNEL") || coolaboratorModel.getFlag().equalsIgnoreCase("SELNERO_SELNERO_CHANNEL")) {
                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));
                    coolaboratorModel.setSilent(remoteMessage.getData().get("silent"));
                    if (coolaboratorModel.getFlag().equalsIgnoreCase("SELNERO_CHANNEL"))
                        model.setModule_type("SELNERO_CHANNEL");
                    else model.setModule_type("SELNERO_SELNERO_CHANNEL");
                    model.setSilent(remoteMessage.getData().get("silent"));

                    final Intent intent = new Intent("selnero_channel");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("CONSENT")) {

                    final Intent intent = new Intent("CONSENT");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("ADD_CHILD")) {
                    model.setDay_type(remoteMessage.getData().get("day_type"));

                    final Intent intent = new Intent("addchild");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("LAB_UPDATE_STATUS")) {

                    final Intent intent = new Intent("LAB_UPDATE_STATUS");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                }

                // NEWPOST and SELNERO_NEWPOST refresh the newsletter and need an integer
                // channel_id on the model.
                if (coolaboratorModel.getFlag().equalsIgnoreCase("NEWPOST")|| coolaboratorModel.getFlag().equalsIgnoreCase("SELNERO_NEWPOST")) {

                    final Intent intent = new Intent("newsletter");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));
                    model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }

                if (coolaboratorModel.getFlag().equalsIgnoreCase("NEW_APP_LOGIN")) {

                    final Intent intent = new Intent("doctor_circle");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));
                    model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }


                if (coolaboratorModel.getFlag().equalsIgnoreCase("NEW_USER_LOGIN")) {

                    final Intent intent = new Intent("subscriber_list");
                    intent.putExtra("message", "This is my message!");
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                    coolaboratorModel.setFile_path_url(remoteMessage.getData().get("file_path_url"));
                    coolaboratorModel.setType(remoteMessage.getData().get("type"));
                    model.setChannel_id(Integer.parseInt(remoteMessage.getData().get("channel_id")));
                }

                // Added before the notification is built, so the list given to
                // Util.generateNotification already includes this message.
                coolaboratorlist.add(coolaboratorModel);

                // Only these module types are stored in ChatDao. Any other module type skips
                // storage, but it can still produce a notification and still triggers the badge
                // update.
                if (model.getModule_type().equalsIgnoreCase("EVENT") || model.getModule_type().equalsIgnoreCase("SELL") || model.getModule_type().equalsIgnoreCase("RENT") || model.getModule_type().equalsIgnoreCase("BORROW") || model.getModule_type().equalsIgnoreCase("BUY") || model.getModule_type().equalsIgnoreCase("LOSS_FOUND") || model.getModule_type().equalsIgnoreCase("TEXT_CONFERENCE") || model.getModule_type().equalsIgnoreCase("QUEST") || model.getModule_type().equalsIgnoreCase("CHAT") || model.getModule_type().equalsIgnoreCase("MESSAGE") || model.getModule_type().equalsIgnoreCase("PAYMENT") || model.getModule_type().equalsIgnoreCase("APPOINTMENT") || model.getModule_type().equalsIgnoreCase("TIMELINE") || model.getModule_type().equalsIgnoreCase("DOCUMENT") || model.getModule_type().equalsIgnoreCase("HEALTH_TIP") || model.getModule_type().equalsIgnoreCase("VACCINATION") || model.getModule_type().equalsIgnoreCase("SHARE_DRIVE") || model.getModule_type().equalsIgnoreCase("SELNERO_CHANNEL") || model.getModule_type().equalsIgnoreCase("EMERGENCY") || model.getModule_type().equalsIgnoreCase("ADD_CHILD") || model.getModule_type().equalsIgnoreCase("SMS") || model.getModule_type().equalsIgnoreCase("CLOUD") || model.getModule_type().equalsIgnoreCase("SUPPORT_CHAT") || model.getModule_type().equalsIgnoreCase("ANNUAL_RECHARGE") || model.getModule_type().equalsIgnoreCase("USER_PAYMENT") || model.getModule_type().equalsIgnoreCase("USER_REFERRAL") || model.getModule_type().equalsIgnoreCase("DOCTOR_CIRCLE") || model.getModule_type().equalsIgnoreCase("SUBSCRIBER_LIST") || model.getModule_type().equalsIgnoreCase("POST_VISIT") || model.getModule_type().equalsIgnoreCase("CONSENT") || model.getModule_type().equalsIgnoreCase("CONTEST") || model.getModule_type().equalsIgnoreCase("LAB_PHARMACY") || model.getModule_type().equalsIgnoreCase("SELNERO_SELNERO_CHANNEL")   || model.getModule_type().equalsIgnoreCase("SELNERO_MESSAGE") || model.getModule_type().equalsIgnoreCase("SELNERO_HEALTH_TIP")) {

                    // DOCUMENT always takes this branch. SHARE_DRIVE takes it only when its
                    // module_type_id is at least 1; with 0 or a negative id it falls to the
                    // general branch below.
                    if (model.getModule_type().equalsIgnoreCase("DOCUMENT") || (model.getModule_type().equalsIgnoreCase("SHARE_DRIVE") && model.getModule_type_id() >= 1) ){


                        if (model.getModule_type().equalsIgnoreCase("CHAT")||model.getModule_type().equalsIgnoreCase("POST_VISIT")){
                            if (!model.getTransaction_id().equalsIgnoreCase(AppGlobals.chatid)) {
                                ChatDao.getInstance(getApplicationContext()).addNotification(model);
                            }
                        }else{
                            ChatDao.getInstance(getApplicationContext()).addNotification(model);
                        }


                        // FILE_ADD and ALLOW_ADD_FILE refresh the document detail screen. Every
                        // other document flag refreshes the document dashboard.
                        if (model.getFlag().equalsIgnoreCase("FILE_ADD") || model.getFlag().equalsIgnoreCase("ALLOW_ADD_FILE")) {
                            Intent intent = new Intent("document_detail");
                            intent.putExtra("message", "This is my message!");
                            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                        } else {

                            Intent intent = new Intent("document_dashboard");

                            intent.putExtra("message", "This is my message!");
                            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
                        }
                    } else {
                        // CHAT rows are matched on the transaction id and POST_VISIT rows on the
                        // post-visit id. A row whose id equals AppGlobals.chatid is not stored, so
                        // it never adds to the badge total.
                        if (model.getModule_type().equalsIgnoreCase("CHAT")||model.getModule_type().equalsIgnoreCase("POST_VISIT")){
                            if (model.getModule_type().equalsIgnoreCase("POST_VISIT")){

                                Intent intent = new Intent("post_visit_refresh");
                                intent.putExtra("message", "This is my message!");
                                LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);

                                if (!model.getPost_visit_id().equalsIgnoreCase(AppGlobals.chatid)) {
                                    ChatDao.getInstance(getApplicationContext()).addNotification(model);
                                }
                            }else{
                                if (!model.getTransaction_id().equalsIgnoreCase(AppGlobals.chatid)) {
                                    ChatDao.getInstance(getApplicationContext()).addNotification(model);
                                }
                            }
                        }else{
                            // Every other module type in the list is stored without any id check.
                            ChatDao.getInstance(getApplicationContext()).addNotification(model);
                        }

                    }
                }

                // FCHAT notifications are skipped when the relevant id equals AppGlobals.chatid.
                // POST_VISIT and TELEMEDICINE use the post-visit id and the rest use the
                // transaction id. Only the last branch sets AppGlobals.isOnApp.
                if(coolaboratorModel.getFlag().equalsIgnoreCase("FCHAT")){
                    if (model.getModule_type().equalsIgnoreCase("POST_VISIT")) {
                        if (!model.getPost_visit_id().equalsIgnoreCase(AppGlobals.chatid)) {
                            Util.generateNotification(getApplicationContext(), coolaboratorModel,coolaboratorlist);
                        }
                    }else if (model.getModule_type().equalsIgnoreCase("TELEMEDICINE")) {
                        if (!model.getPost_visit_id().equalsIgnoreCase(AppGlobals.chatid)) {
                            Util.generateNotification(getApplicationContext(), coolaboratorModel,coolaboratorlist);
                        }
                    } else {
                        if (!model.getTransaction_id().equalsIgnoreCase(AppGlobals.chatid)) {
                            Util.generateNotification(getApplicationContext(), coolaboratorModel,coolaboratorlist);

                            AppGlobals.isOnApp = true;
                        }
                    }
                }else {
                    // The empty branches deliberately post nothing. This covers SUPPORT_CHAT while
                    // AppGlobals.conferenceOnline is 1, channel messages whose "silent" value is
                    // YES, and APPOINTMENT_TRACKER. A SELNERO_CHANNEL message without "silent"
                    // throws here.
                    if(model.getModule_type().equalsIgnoreCase("SUPPORT_CHAT") && AppGlobals.conferenceOnline == 1) {}
                    else if(model.getModule_type().equalsIgnoreCase("SELNERO_CHANNEL") && model.getSilent().equalsIgnoreCase("YES")) {}
                    else if (coolaboratorModel.getFlag().equalsIgnoreCase("APPOINTMENT_TRACKER")){}
                    else
                    Util.generateNotification(getApplicationContext(), coolaboratorModel,coolaboratorlist);
                }

                // Only NEWPOST is also written to NotificationDao. SELNERO_NEWPOST refreshes the
                // newsletter but is not stored there.
                if(coolaboratorModel.getFlag().equalsIgnoreCase("NEWPOST")){
                    NotificationDao.getInstance(getApplicationContext()).addNotification(coolaboratorModel);
                }

                // The badge is recomputed from the ChatDao total after this message has been
                // stored, rather than incremented, so rows that were not stored do not change it.
                AppGlobals.totalNotificationCount=ChatDao.getInstance(this).getTotalCount();
                Util.setBadge(this, (AppGlobals.totalNotificationCount));
            }
        }
    }

    private boolean is_first=false;

    /**
     * Builds a high-priority notification whose collapsed and expanded layouts are custom
     * RemoteViews. Two buttons send the call data to NotificationIntentService with the actions
     * "left" and "right". It is posted under the fixed id 666 on channel "666".
     */
    private void sendNotificationforvideo(ChatModel model) {
        AppGlobals.mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_launcher).setContentTitle("ads");

        RemoteViews expandedView = new RemoteViews(this.getPackageName(), R.layout.view_expanded_notification);
        expandedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        Intent buttonIntent = new Intent(this, NotificationIntentService.class);
        buttonIntent.setAction("left");
        buttonIntent.putExtra("room_name", model.getRoom_name());
        buttonIntent.putExtra("token", model.getTwilio_token());
        buttonIntent.putExtra("time", model.getTime());
        buttonIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());
        buttonIntent.putExtra("from_mobile", model.getFrom_mobile());
        // The left button uses request code 0 with FLAG_CANCEL_CURRENT, so an earlier
        // PendingIntent for it is cancelled and rebuilt with the current extras.
        PendingIntent btPendingIntent = PendingIntent.getService(this, 0, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        expandedView.setOnClickPendingIntent(R.id.left_button, btPendingIntent);

        Intent buttonIntent2 = new Intent(this, NotificationIntentService.class);
        buttonIntent2.setAction("right");
        buttonIntent2.putExtra("room_name", model.getRoom_name());
        buttonIntent2.putExtra("token", model.getTwilio_token());
        buttonIntent.putExtra("time", model.getTime());
        buttonIntent.putExtra("telemedicine_lead_id", model.getModule_type_id());
        buttonIntent.putExtra("from_mobile", model.getFrom_mobile());

        String room_name = model.getRoom_name();
        String twilio_token = model.getTwilio_token();
        String telemedicine_lead_id = model.getFrom_mobile();

        // The right button uses request code 1, which keeps it apart from the left button's
        // PendingIntent to the same service.
        PendingIntent btPendingIntent2 = PendingIntent
                .getService(this, 1, buttonIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
        expandedView.setOnClickPendingIntent(R.id.right_button, btPendingIntent2);

        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.view_collapsed_notification);
        collapsedView.setTextViewText(R.id.timestamp, DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));

        AppGlobals.mBuilder.setCategory("msg")
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(model.getModule_title())
                .setBadgeIconType(R.drawable.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(model.getModule_title())).setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView)
                .setContentText(model.getModule_title());
        AppGlobals.notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // From API level 26 (O) the channel's lights and vibration pattern govern the
        // notification. The builder must carry the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "666";
            String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            AppGlobals.mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);

            AppGlobals.notificationManager.createNotificationChannel(notificationChannel);
        }

        // getNotification builds the Notification from the builder. The sound and vibrate defaults
        // OR'd in here take effect only on versions below API level 26, where no channel applies.
        Notification notification = AppGlobals.mBuilder.getNotification();
        try {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        AppGlobals.notificationManager.notify(666, notification);
    }

    /**
     * One-shot receiver for MEDICINE_REMINDER. It opens ReminderAlarmActivity with the description
     * of the model that sendNotification stored in the field.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            String action = arg1.getAction();
            Intent intent = new Intent(context,ReminderAlarmActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
            // non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("MESSAGE",model.getModule_description());
            context.startActivity(intent);
            // Unregistering inside onReceive makes each registration serve one broadcast.
            // onMessageReceived registers it again for the next reminder.
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).unregisterReceiver(myReceiver);
        }
    };

    /**
     * One-shot receiver for APPOINTMENT_TRACKER. It delegates to
     * ChannelService.appointment_tracker and then unregisters itself.
     */
    private BroadcastReceiver appointment_tracker = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            ChannelService.appointment_tracker(context);
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).unregisterReceiver(appointment_tracker);
        }
    };

    /**
     * One-shot receiver for CUSTOM_MESSAGE. It opens OpenCustomMessageDialog, and SINGLE_TOP keeps
     * a second copy from opening when the dialog is already on top.
     */
    private BroadcastReceiver custom_message = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            Intent intent = new Intent(getApplicationContext(),OpenCustomMessageDialog.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).unregisterReceiver(custom_message);
        }
    };
    /**
     * A one-shot receiver that starts SignUpActivity with the description of the last stored
     * model. It is registered for BIRTHDAY_WISH.
     */
    private BroadcastReceiver myReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent arg1) {
            String action = arg1.getAction();
            Intent intent = new Intent(context,SignUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("MESSAGE",model.getModule_description());
            context.startActivity(intent);
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).unregisterReceiver(myReceiver1);
        }
    };

    /**
     * The model is stored in the field before the broadcast. LocalBroadcastManager delivers on the
     * main thread afterwards, and the receiver reads the field at that point.
     */
    private void sendNotification(ChatModel model) {
        Intent intent = new Intent(INTENT_FILTER);
        this.model=model;
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Same mechanism as sendNotification, with the birthday action name. That name equals
     * INTENT_FILTER, so a still-registered reminder receiver also gets this broadcast.
     */
    private void sendBithdayNotification(ChatModel model) {
        Intent intent = new Intent(INTENT_FILTER_BIRTHDAY);
        this.model=model;
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends the action the appointment_tracker receiver listens for. It is called right after that
     * receiver is registered.
     */
    private void sendAppointmentTracker() {
        Intent intent = new Intent("appointment_tracker");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends the action the custom_message receiver listens for. It is called right after that
     * receiver is registered.
     */
    private void sendCustomMessage() {
        Intent intent = new Intent("custom_message");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Listens on the chat at chat_ref for up to the last five entries whose msgToStatus is "NO".
     * Each one addressed to this user's mobile number is marked "YES" in the database and saved
     * locally through Util.add_message_to_db.
     */
    private void make_Firebase_ref(String chat_ref,String coolaborator,String from) {
        Log.e("tag","makefirebase");

        if (listener !=null)
            AppGlobals.mFirebaseDatabaseReference.removeEventListener(listener);

        // limitToLast(5) caps each snapshot at five unread entries. Writing "YES" makes an entry
        // leave this query, so later snapshots bring in the next unread ones.
        Query query = AppGlobals.mFirebaseDatabaseReference.child(chat_ref).orderByChild("msgToStatus").equalTo("NO").limitToLast(5);
        query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                // Nothing is marked when chat_ref equals AppGlobals.chat_ref, so entries of that
                // chat stay "NO" here.
                if (!chat_ref.equalsIgnoreCase(AppGlobals.chat_ref)){

                    for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                        // Only entries whose userModel/mobile_to equals the stored mobile number
                        // are touched. The comparison ignores case.
                        if (dsp.child("userModel").child("mobile_to").getValue().toString().equalsIgnoreCase(AppPreferences.getInstance(getApplicationContext()).getMobileNo())) {
                            com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel chatModel = dsp.getValue(com.selnero.doctor.sixhundredthirtysix.firebasechat.firebaseandroid.model.ChatModel.class);
                            if (chatModel.getMsgToStatus().equalsIgnoreCase("NO")) {

                                dsp.getRef().child("msgToStatus").setValue("YES");
                                chatModel.setMsgToStatus("YES");
                                chatModel.setMsg_from_status("TRUE");
                                chatModel.setMessage_status("SERVER");
                                // The local copy is saved with the current time, the "YES" status
                                // and the database key of the entry.
                                Util.add_message_to_db(getApplicationContext(), Calendar.getInstance().getTime().getTime(), chatModel, chat_ref, chatModel.getUnique_msg_id(),chatModel.getMsg_from_status(),"YES",chatModel.getMessage_status(),dsp.getKey(),chatModel.getIsOpen(),chatModel.getDoctor_id(),chatModel.getPatient_id());
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // After a cancellation the listener removes itself, so a failed query stops
                // receiving updates.
                query.removeEventListener(this);
            }
        });
    }

    /**
     * Starts the device's default ringtone for an incoming call, after first switching the ringer
     * mode to normal so the sound is audible.
     */
    private void play_ringtone() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Uri ringtone_uri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
            // A ringtone left from an earlier call is stopped first, so only one plays.
            if (ringtone != null) {
                ringtone.stop();
            }
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtone_uri);
            // The instance is kept in the static field ringtone so a later VIDEO_DECLINE can stop it.
            ringtone.play();
        } catch (Exception e) {
            // Any exception here, including a null ringtone from RingtoneManager, is printed and
            // ignored. The call notification stays up, only without sound.
            e.printStackTrace();
        }
    }

}
