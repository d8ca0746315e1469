/*
 * Builds the request body for the command classes here: the constructor fills an ordered map with
 * user, role, device and app fields read from AppPreferences and AppGlobals. Each subclass gives
 * its command name through getCmd, callers add their own fields with addData, and getJsonData
 * turns the whole map into a JSON string.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/*
 * *********************************************************************************
 * AbstractCmd .java -
 * The class is for managing basic api commands
 * **********************************************************************************
 */
public abstract class AbstractCmd implements Cmd {
	protected LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
	public AbstractCmd() {
		 data = new LinkedHashMap<String, Object>();
		 data.put("user_id", AppPreferences.getInstance(AppGlobals.appContext).getUserId());
		 data.put("app_key", "MBROADCAST");
		 data.put("device_type", "ANDROID");
		 data.put("thin_app_id", 607);
		 data.put("mobile", AppPreferences.getInstance(AppGlobals.appContext).getMobileNo());
		 data.put("role_id", AppPreferences.getInstance(AppGlobals.appContext).getRoleId());
		 data.put("app_version_name", AppGlobals.getVersionName());
		 // The category is sent only when it is neither null nor empty, so a blank category leaves
		 // main_app_category out entirely.
		 if (AppGlobals.App_category!=null && AppGlobals.App_category.equalsIgnoreCase("")==false)
		 data.put("main_app_category", AppGlobals.App_category);

		 // branch_id is added only for the HOSPITAL category, compared case-insensitively; when no
		 // branch is stored, for example when the preference is missing, it is sent as "0".
		 if (AppGlobals.App_category != null && AppGlobals.App_category.equalsIgnoreCase("HOSPITAL")){
			 SharedPreferences pref= AppGlobals.appContext.getSharedPreferences("hospital_branch_id", Context.MODE_PRIVATE);
			 String branch_id=pref.getString("branch_id","");
			 if (branch_id.equalsIgnoreCase("")){
				 data.put("branch_id","0");
			 }
			 else {
				 data.put("branch_id",branch_id);
			 }
		 }
		 data.put("doctor_id",AppGlobals.doctor_id);
	}
	/**
	 * @return the data
	 */
	public LinkedHashMap<String, Object> getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(LinkedHashMap<String, Object> data) {
		// Replacing the map discards the constructor's default fields unless the new map carries
		// them too.
		this.data = data;
	}

	@Override
	public abstract String getCmd();

	/**
	 * Adds the data.
	 *
	 * @param key the key
	 * @param obj the obj
	 */
	public void addData(String key,Object obj) {
		// A later put overwrites an earlier one, for example adding user_id replaces the value
		// read from preferences.
		data.put(key, obj);
	}

	@Override
	public String getJsonData() {
		return getJsonData(data);
	}
	public static String getJsonData(LinkedHashMap<String, Object> obj) {
		JSONObject jRoot = new JSONObject(obj);
		String reqString = jRoot.toString();
		return reqString;
	}
}
