/*
 * Runs one background request that reports the installed app version and device identifier to the
 * server and hands the parsed result to a listener. A static factory sets the context and
 * listener, and the caller then executes the task. doInBackground builds a CheckAppVersion
 * command, posts it, and converts the JSON data into a UserDetail. onPostExecute then forwards the
 * response on the main thread. Preference flags decide whether extra device details are added and
 * whether the server is asked to check active status, and any exception yields an empty
 * NetworkResponse instead of an error.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CheckAppVersion;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class AppVersionCheckHandler extends AsyncTask<Void, Void, NetworkResponse> {

	private Context context;
	private GoogleCloudMessaging gcm;

	/**
	 * Sets the listener and context before execute is called; because an AsyncTask instance can be
	 * executed only once, each request needs a fresh instance from here.
	 */
	public static AppVersionCheckHandler getInstance(Context context, WSEventListener appVersionListener) {
		AppVersionCheckHandler task = new AppVersionCheckHandler();
		task.appVersionListener = appVersionListener;
		task.context = context;
		return task;
	}

	private WSEventListener appVersionListener;
	private String mNumber;
	private String nName;

	@Override
	protected NetworkResponse doInBackground(Void... arg0) {
		NetworkResponse response = null;
		try {
			PackageInfo pinfo = null;
			try {
				pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Cmd cmd = new CheckAppVersion();
			String versionName = null;
			String device_id = null;
			versionName = pinfo.versionName;
			device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// Device details are added only when the user is verified and preferences report no
			// data found yet; otherwise is_data_insert is NO and just the version, id and status
			// fields are sent.
			if (!AppPreferences.getInstance(context).isDataFound() && AppPreferences.getInstance(context).isVerified()) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

				ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
				actManager.getMemoryInfo(memInfo);

				// totalMem is in bytes, so dividing by 1E09 gives decimal gigabytes, which are
				// then rounded up: 3,800,000,000 bytes becomes 3.8 and is reported as " 4 GB ".
				float totalMemory = memInfo.totalMem / 1E09F;
				String totalMemoryStr = " " + (int) Math.ceil(totalMemory) + " GB ";

				String cpu_type = android.os.Build.CPU_ABI.toString();
				String os_version_str;

				// Picks the VERSION_CODES field whose value equals SDK_INT and uses its name next to
				// the release string.
				String codeName = "";
				for (Field field : android.os.Build.VERSION_CODES.class.getFields()) {
					if (field.getType() == int.class && field.getInt(null) == android.os.Build.VERSION.SDK_INT) {
						codeName = field.getName();
					}
				}
				os_version_str = " " + Build.VERSION.RELEASE + " " + codeName;

				cmd.addData("modal_name", Build.MANUFACTURER + " " + Build.MODEL);
				cmd.addData("imei", "0");
				cmd.addData("os", os_version_str);

				cmd.addData("operator_name", "");
				cmd.addData("cpu", cpu_type);
				cmd.addData("ram", totalMemoryStr);
				cmd.addData("brand_name", Build.BRAND);
				cmd.addData("mobile_number", AppGlobals.device_mobile);
				cmd.addData("google_email", AppGlobals.email_id);
				cmd.addData("is_data_insert", "YES");
			}
			else {
				cmd.addData("is_data_insert", "NO");
			}

			// Decided separately from the branch above: a verified user always gets
			// check_active_status YES, whether or not device details were added.
			if (AppPreferences.getInstance(context).isVerified()) {
				cmd.addData("check_active_status", "YES");
			}
			else {
				cmd.addData("check_active_status", "NO");
			}
			cmd.addData("version_name", versionName);
			cmd.addData("device_id", device_id);

			// The command name from getCmd is appended to the base path to pick the endpoint.
			String SERVICE_URL = "https://clinic-api.example/doctor/services/" + cmd.getCmd();
			response = NetworkMgr.httpPost(SERVICE_URL, cmd.getJsonData());
			String respData = response.getJsonDataString();
			// The payload is parsed only when the response carries a JSON data string; otherwise
			// response.data keeps whatever httpPost set.
			if (respData != null) {
				response.data = Util.getJsonToClassObject(respData, UserDetail.class);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
			response = new NetworkResponse();
		}

		return response;
	}

	@Override
	protected void onPostExecute(NetworkResponse result) {
		super.onPostExecute(result);
		appVersionListener.onWSResultEvent(result);
	}

}
