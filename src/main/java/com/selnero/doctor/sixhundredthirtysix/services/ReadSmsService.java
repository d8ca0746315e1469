package com.selnero.doctor.sixhundredthirtysix.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selnero.doctor.sixhundredthirtysix.helper.SmsReceiverViaIVR;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDivr_response;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

/**
 * Keeps an SMS_RECEIVED receiver registered for as long as this service is alive.
 */
public class ReadSmsService extends Service {

    public static final String ACTION = "action";
    public static Context activity_context;
    private int action;

    SmsReceiverViaIVR smsReceiver;

    String msg = "";


    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in onCreate keeps it to one receiver per service instance, and onDestroy
        // removes it.
        registerSMSReceiver();
    }

    /**
     * Keeps the caller's context in a static field that outlives the call.
     */
    public static void start(Context activity) {
        activity_context = activity;
        Intent intent = new Intent(activity, ReadSmsService.class);
        activity.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system recreate the service after it is killed. onCreate then
        // registers the receiver again.
        return START_STICKY;
    }

    private void registerSMSReceiver() {
        smsReceiver = new SmsReceiverViaIVR();
        IntentFilter intentFilt = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(smsReceiver);
    }

    private void book_appopintment_via_sms(String msg, String sender_no) {

        Cmd cmd = new CMDivr_response();
        cmd.addData("to", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("from", sender_no);
        cmd.addData("input",msg);
        // The response is read into a local and used for nothing else.
        NetworkResponse res = WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(), null);
        boolean success = res.isSuccess();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
