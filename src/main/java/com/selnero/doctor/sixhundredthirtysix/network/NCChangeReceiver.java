/*
 * Reacts to connectivity broadcasts by updating the global online flag and replaying queued work
 * once the device is back online. It triggers the offline message service, reads the SMS list
 * stored as JSON under STATE_LIST in the MyPrefs preferences, and sends that list to the server on
 * a new thread. The entries the server returns as not_added are written back under the same key,
 * so the next reconnect sends them again. The INTERNET_BACK_ONLINE broadcast goes out right after
 * the thread starts, so receivers cannot assume the SMS upload has finished.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Response_offline_list;
import com.selnero.doctor.sixhundredthirtysix.datamodels.SmsHolderModel;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDivr_response;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.services.SendOfflineMessagesService;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NCChangeReceiver extends BroadcastReceiver {
	SharedPreferences sharedpreferences;

	@Override
	public void onReceive(final Context context, Intent intent) {

		// Only connectivity changes are handled; broadcasts with any other action are ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			if (Util.isDeviceOnline(context)) {
				AppGlobals.isOnline = true;
				SendOfflineMessagesService.addOfflineMessages(context);
				// The preferences must be assigned before getStoredSmsList and set, since both do
				// nothing while sharedpreferences is null.
				sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				final List<SmsHolderModel> list = getStoredSmsList("STATE_LIST");
				// The list is null when nothing is stored under the key, or when the stored JSON
				// is the literal null written after a fully accepted upload.
				if (list != null) {
					// The request runs on its own thread because onReceive runs on the main thread
					// and must return quickly.
					new Thread(new Runnable() {
						public void run() {
							try {
								// An empty body and an empty sender are passed, so the queued
								// messages travel only in the sms_arr field.
								book_appopintment_via_sms("", "", context, list);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

				Intent broadcastIntent = new Intent("INTERNET_BACK_ONLINE");
				context.sendBroadcast(broadcastIntent);
			}
			else {
				AppGlobals.isOnline = false;
			}
		}
	}

	/**
	 * Uses a TypeToken so Gson restores SmsHolderModel elements; a raw List class would lose the
	 * element type.
	 */
	public List<SmsHolderModel> getStoredSmsList(String key) {
		if (sharedpreferences != null) {
			Gson gson = new Gson();
			String json = sharedpreferences.getString(key, null);
			Type type = new TypeToken<List<SmsHolderModel>>() {
			}.getType();
			return gson.fromJson(json, type);
		}
		return null;
	}

	private void book_appopintment_via_sms(String sms_body, String sms_from, Context context, List<SmsHolderModel> sms_list) {
		NetworkResponse response = null;
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		// The whole list is serialized into one JSON string and sent as a single field value.
		String sms_arr = gson.toJson(sms_list);
		Cmd cmdivr_response = new CMDivr_response();
		cmdivr_response.addData("to", AppPreferences.getInstance(context).getMobileNo());
		cmdivr_response.addData("from", sms_from);
		cmdivr_response.addData("input", sms_body);
		cmdivr_response.addData("sms_arr", sms_arr);
		response = WSInteraction.sendApiRequest("post", cmdivr_response.getJsonData(), cmdivr_response.getCmd(), Response_offline_list.class);
		// On success only the entries the server reports as not added are kept; if no not_added
		// list comes back, the key is overwritten with JSON null, which empties the queue.
		if (response.isSuccess()) {
			List<SmsHolderModel> sms_not_added_list = new ArrayList<>();
			Response_offline_list not_added_list = (Response_offline_list) response.data;
			if (not_added_list.getNot_added() != null) {
				for (SmsHolderModel object : not_added_list.getNot_added()) {
					sms_not_added_list.add(object);
				}
				setList("STATE_LIST", sms_not_added_list);
			}
			else {
				setList("STATE_LIST", null);
			}

		}
		else {
			// On failure the queue is rewritten only if response data was parsed; with no data the
			// stored list stays unchanged for the next reconnect.
			List<SmsHolderModel> sms_not_added_list = new ArrayList<>();
			Response_offline_list not_added_list = (Response_offline_list) response.data;
			if (not_added_list != null) {
				if (not_added_list.getNot_added() != null) {
					for (SmsHolderModel object : not_added_list.getNot_added()) {
						sms_not_added_list.add(object);
					}
					setList("STATE_LIST", sms_not_added_list);
				}
				else {
					setList("STATE_LIST", null);
				}
			}
		}
	}

	/**
	 * Serializes any list, including null, to JSON and stores it through set; a null list is
	 * stored as the string null.
	 */
	public <T> void setList(String key, List<T> list) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		set(key, json);
	}

	public void set(String key, String value) {
		if (sharedpreferences != null) {
			SharedPreferences.Editor editor = sharedpreferences.edit();
			editor.putString(key, value);
			// commit writes synchronously and blocks the caller; within this class every call
			// comes from the upload thread, not the main thread.
			editor.commit();
		}
	}
}
