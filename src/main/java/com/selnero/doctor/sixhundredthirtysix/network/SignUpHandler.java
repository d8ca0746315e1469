/*
 * Background task that obtains a push registration id if one is not stored, posts a sign-up
 * command with the mobile number, name, device identifiers, tokens and app signature hash, and
 * turns the reply's "data" into a UserDetail. Build it with getInstance, then execute it; the
 * listener gets the result on the UI thread. The registration id lives in AppGlobals and is saved
 * in AppPreferences, so later runs reuse it instead of registering again.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;
import com.selnero.doctor.sixhundredthirtysix.helper.AppSignatureHelper;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDSignUp;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class SignUpHandler extends AsyncTask<Void, Void, NetworkResponse>
{

	private Context context;
	private WSEventListener signUpEventListener;
	private String mNumber, nName;
	private GoogleCloudMessaging gcm;

	public static SignUpHandler getInstance(Context con, String mobileNumber, String name,
											WSEventListener wl)
	{
		SignUpHandler obj = new SignUpHandler();
		obj.signUpEventListener = wl;
		obj.context = con;
		obj.mNumber = mobileNumber;
		obj.nName = name;
		return obj;
	}

	@Override
	protected NetworkResponse doInBackground(Void... voids)
	{
		NetworkResponse response;
		try
		{
			// getInstance always creates a new object, so gcm is null on each run and the stored
			// id is what skips re-registering.
			if (gcm == null)
			{
				gcm = GoogleCloudMessaging.getInstance(context);
				AppGlobals.gcmRegId = AppPreferences.getInstance(context).getGcmRegisteredId();
				if (AppGlobals.gcmRegId == null)
				{
					// Blocking network call, so it must stay in doInBackground.
					AppGlobals.gcmRegId = gcm.register("YOUR_GCM_SENDER_ID");
					AppPreferences.getInstance(context).setGcmRegisteredId(AppGlobals.gcmRegId);
					Log.v("GCM Registered Id:->", "Device registered, registration success");
				}
			}

			Cmd cmdobj = new CMDSignUp();

			cmdobj.addData("app_id", "YOUR_APP_ID");
			cmdobj.addData("username", "sampleuser");
			cmdobj.addData("mobile", mNumber);
			cmdobj.addData("username", nName);
			cmdobj.addData("device_token", AppGlobals.gcmRegId);
			cmdobj.addData("device_unique_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			cmdobj.addData("package_name", context.getPackageName());
			String fireBaseToken = FirebaseInstanceId.getInstance().getToken();
			cmdobj.addData("firebase_token", fireBaseToken);

			AppSignatureHelper appHash = new AppSignatureHelper(context);
			// Sends only the first signature hash; an empty list throws and falls into the catch
			// below.
			cmdobj.addData("HASH_KEY", "" + appHash.getAppSignatures().get(0));

			response = NetworkMgr.httpPost("https://services.example/doctor/services/" + cmdobj.getCmd(), cmdobj.getJsonData());
			String strData = response.getJsonDataString();
			// data is set only when the reply has a "data" key.
			if (strData != null)
			{
				Object ud = Util.getJsonToClassObject(strData, UserDetail.class);
				response.data = ud;
			}

		} catch (Exception e)
		{
			AppGlobals.logger.error(Log.getStackTraceString(e), context);
			e.printStackTrace();
			// An empty response has null respStr, so isSuccess is false and getMessage returns
			// "Server not responding".
			response = new NetworkResponse();
		}
		return response;
	}

	@Override
	protected void onPostExecute(NetworkResponse result)
	{
		super.onPostExecute(result);
		signUpEventListener.onWSResultEvent(result);
	}
}
