package com.selnero.doctor.sixhundredthirtysix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SmsHolderModel;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDivr_response;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Relays each incoming SMS (an appointment request by SMS) to the server as an ivr_response.
 * Offline, or when the server cannot be reached, the SMS is queued under "STATE_LIST" in
 * "MyPrefs", which NCChangeReceiver sends once the device is back online.
 */
public class SmsReceiverViaIVR extends BroadcastReceiver {

	private static final String TAG = "SmsReceiverViaIVR";
	private static final String QUEUE_PREFS = "MyPrefs";
	private static final String QUEUE_KEY = "STATE_LIST";

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (!"android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction()))
			return;
		SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (parts == null || parts.length == 0)
			return;
		// the parts of one long SMS arrive together; join them per sender
		final Map<String, StringBuilder> bySender = new LinkedHashMap<>();
		for (SmsMessage part : parts) {
			if (part == null)
				continue;
			String sender = part.getOriginatingAddress();
			StringBuilder body = bySender.get(sender);
			if (body == null) {
				body = new StringBuilder();
				bySender.put(sender, body);
			}
			body.append(part.getMessageBody());
		}
		final PendingResult pending = goAsync();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (Map.Entry<String, StringBuilder> sms : bySender.entrySet())
						relay(context, sms.getKey(), sms.getValue().toString());
				} finally {
					pending.finish();
				}
			}
		}).start();
	}

	private void relay(Context context, String sender, String body) {
		if (Util.isDeviceOnline(context)) {
			Cmd cmd = new CMDivr_response();
			cmd.addData("to", AppPreferences.getInstance(context).getMobileNo());
			cmd.addData("from", sender);
			cmd.addData("input", body);
			NetworkResponse response = WSInteraction.sendApiRequest("post", cmd.getJsonData(), cmd.getCmd(), null);
			if (response != null && response.isSuccess())
				return;
			Log.w(TAG, "SMS booking not delivered, queued");
		}
		queue(context, sender, body);
	}

	private static synchronized void queue(Context context, String sender, String body) {
		SharedPreferences prefs = context.getSharedPreferences(QUEUE_PREFS, Context.MODE_PRIVATE);
		Gson gson = new Gson();
		List<SmsHolderModel> list = null;
		try {
			list = gson.fromJson(prefs.getString(QUEUE_KEY, null), new TypeToken<List<SmsHolderModel>>() {
			}.getType());
		} catch (Exception e) {
			Log.w(TAG, "unreadable SMS queue: " + e);
		}
		if (list == null)
			list = new ArrayList<>();
		SmsHolderModel holder = new SmsHolderModel();
		holder.setSender_no(sender);
		holder.setInput(body);
		list.add(holder);
		prefs.edit().putString(QUEUE_KEY, gson.toJson(list)).commit();
	}
}
