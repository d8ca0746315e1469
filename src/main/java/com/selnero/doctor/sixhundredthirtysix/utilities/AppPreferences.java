package com.selnero.doctor.sixhundredthirtysix.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;

import com.selnero.doctor.sixhundredthirtysix.datamodels.UserDetail;

import java.util.List;
import java.util.Locale;

/**
 * The signed-in user, kept in the "AppPreferences" SharedPreferences file. One instance per
 * process; isVerified() is the sign-in gate.
 */
public class AppPreferences {

	private static final String PREF_NAME = "AppPreferences";

	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_MOBILE = "mobile";
	private static final String KEY_USER_NAME = "username";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_ROLE_ID = "role_id";
	private static final String KEY_IS_VERIFIED = "isVerified";
	private static final String KEY_FACEBOOK_URL = "facebook_url";
	private static final String KEY_WEBSITE_URL = "website_url";
	private static final String KEY_OCCUPATION = "occupation";
	private static final String KEY_ADDRESS = "address";
	private static final String KEY_THIN_APP_ID = "thin_app_id";
	private static final String KEY_APP_NAME = "app_name";
	private static final String KEY_IS_APP_ADMIN = "isAppAdmin";
	private static final String KEY_FIREBASE_TOKEN = "firebase_token";
	private static final String KEY_GCM_ID = "gcm_registered_id";
	private static final String KEY_DATA_FOUND = "is_data_found";

	private static AppPreferences instance;
	private final SharedPreferences prefs;

	private AppPreferences(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized AppPreferences getInstance(Context context) {
		if (instance == null)
			instance = new AppPreferences(context);
		return instance;
	}

	/**
	 * Stores the user of a sign-up, verification or profile reply. The user counts as signed in
	 * when its isVerified is 1.
	 */
	public void setUserDetail(UserDetail user) {
		if (user == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_USER_ID, user.getUser_id());
		editor.putString(KEY_MOBILE, user.getMobile());
		editor.putString(KEY_USER_NAME, user.getUsername());
		editor.putString(KEY_EMAIL, user.getEmail());
		editor.putString(KEY_IMAGE, user.getImage());
		editor.putInt(KEY_ROLE_ID, user.getRole_id());
		editor.putInt(KEY_IS_VERIFIED, user.getIsVerified());
		editor.putString(KEY_FACEBOOK_URL, user.getFacebook_url());
		editor.putString(KEY_WEBSITE_URL, user.getWebsite_url());
		editor.putInt(KEY_THIN_APP_ID, user.getThin_app_id());
		editor.putString(KEY_APP_NAME, user.getApp_name());
		editor.putInt(KEY_IS_APP_ADMIN, user.getIsAppAdmin());
		editor.putString(KEY_FIREBASE_TOKEN, user.getFirebase_token());
		if (user.getOccupation() != null)
			editor.putString(KEY_OCCUPATION, user.getOccupation());
		if (user.getAddress() != null)
			editor.putString(KEY_ADDRESS, user.getAddress());
		editor.commit();
	}

	public boolean isVerified() {
		return prefs.getInt(KEY_IS_VERIFIED, 0) == 1;
	}

	public String getUserId() {
		return prefs.getString(KEY_USER_ID, "0");
	}

	public String getMobileNo() {
		return prefs.getString(KEY_MOBILE, "");
	}

	public String getUserName() {
		return prefs.getString(KEY_USER_NAME, "");
	}

	public String getEmailId() {
		return prefs.getString(KEY_EMAIL, "");
	}

	public String getProfileImage() {
		return prefs.getString(KEY_IMAGE, "");
	}

	/**
	 * 5 is the app owner (doctor), 1 an ordinary user; 0 before sign-in.
	 */
	public int getRoleId() {
		return prefs.getInt(KEY_ROLE_ID, 0);
	}

	public String getFacebookUrl() {
		return prefs.getString(KEY_FACEBOOK_URL, "");
	}

	public String getWebsiteurl() {
		return prefs.getString(KEY_WEBSITE_URL, "");
	}

	public String getOCCUPATION() {
		return prefs.getString(KEY_OCCUPATION, "");
	}

	public void setOCCUPATION(String occupation) {
		prefs.edit().putString(KEY_OCCUPATION, occupation).commit();
	}

	public String getADDRESS() {
		return prefs.getString(KEY_ADDRESS, "");
	}

	public void setAddress(String address) {
		prefs.edit().putString(KEY_ADDRESS, address).commit();
	}

	/**
	 * null until a registration id has been stored.
	 */
	public String getGcmRegisteredId() {
		return prefs.getString(KEY_GCM_ID, null);
	}

	public void setGcmRegisteredId(String id) {
		prefs.edit().putString(KEY_GCM_ID, id).commit();
	}

	/**
	 * Whether the device details have been sent to the server (set once, to 1).
	 */
	public boolean isDataFound() {
		return prefs.getInt(KEY_DATA_FOUND, 0) == 1;
	}

	public void SetisDataFound(int found) {
		prefs.edit().putInt(KEY_DATA_FOUND, found).commit();
	}

	/**
	 * The street address at the coordinates, lines joined by ", "; "" when none is found.
	 */
	public static String getCompleteAddressString(Context context, double latitude, double longitude) {
		StringBuilder text = new StringBuilder();
		try {
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i > 0)
						text.append(", ");
					text.append(address.getAddressLine(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
