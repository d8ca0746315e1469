/*
 * Posts an add_user_log request off the main thread and hands the outcome to a listener.
 * getInstance builds the task with a context and a listener. When the task runs, doInBackground
 * reads the app's package info, adds the device's ANDROID_ID to an AddUserLog command, posts its
 * JSON to the services URL ending in the command name, and parses any JSON reply into UserDetail.
 * onPostExecute then gives the response to the listener on the UI thread.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkMgr;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class AddUserlogHandler extends AsyncTask<Void, Void, NetworkResponse> {

	private String nName,mNumber;
	private WSEventListener appVersionListener;
	private Context context;
	private GoogleCloudMessaging gcm;
	
	/**
	 * Use this factory rather than the bare constructor, because doInBackground and onPostExecute
	 * need the context and listener it sets.
	 */
	public static AddUserlogHandler getInstance(Context context,
			WSEventListener appVersionListenr) {
		AddUserlogHandler addAppVersionHandler = new AddUserlogHandler();
		addAppVersionHandler.appVersionListener = appVersionListenr;
		addAppVersionHandler.context = context;
		return addAppVersionHandler;
	}

	@Override
	protected NetworkResponse doInBackground(Void... voids) {
		// Any exception in this block, including a null pInfo when the package lookup fails, ends
		// in an empty NetworkResponse, so the listener is still called.
		try {
			
			PackageInfo pInfo = null;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = pInfo.versionName;

			Cmd addUserlogCmd = new AddUserLog();
			String deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			addUserlogCmd.addData("device_id", deviceId);
		
			NetworkResponse response = NetworkMgr.httpPost(
					"https://services.example/doctor/services/" + addUserlogCmd.getCmd(),
					addUserlogCmd.getJsonData());
			String jsonData = response.getJsonDataString();
			if (jsonData != null)
				response.data = Util.getJsonToClassObject(jsonData,
						UserDetail.class);
			return response;
			
		} catch (Exception e) {
			e.printStackTrace();
			return new NetworkResponse();
		}
	}

	@Override
	protected void onPostExecute(NetworkResponse result) {
		super.onPostExecute(result);
		this.appVersionListener.onWSResultEvent(result);
	}
}
