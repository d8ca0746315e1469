/*
 * Holds a raw server reply string and parses it into a JSON object only when first read, caching
 * the result. The status, message and data accessors read those keys and fall back to defaults
 * when the string is empty or cannot be parsed. setDefaultResponse builds a locally made reply in
 * the same shape.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class NetworkResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int netRespCode = -1;
	public String action = null;
	public String respStr = null;
	/**
	 * Cached parse of respStr; stays null while respStr is null or not valid JSON.
	 */
	private JSONObject jsonObject = null;
	public Object data = null;

	public NetworkResponse()
	{
		netRespCode = -1;
		respStr = null;
		data = null;
		action = null;
	}

	/**
	 * For example, status 0 with "No internet connection available" produces
	 * {"status":0,"message":"No internet connection available"}, so isSuccess is false and
	 * getMessage returns that text.
	 */
	public static NetworkResponse setDefaultResponse(int status, String msg)
	{
		NetworkResponse response = new NetworkResponse();
		try
		{
			response.netRespCode = -1;
			JSONObject obj = new JSONObject();
			obj.put("status", status);
			obj.put("message", msg);
			response.respStr = obj.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Can return null, so callers' key lookups throw and land in their catch blocks, which supply
	 * the fallback values.
	 */
	public JSONObject getJsonObject()
	{
		if (jsonObject == null)
			toJson();
		return jsonObject;
	}

	private void toJson()
	{
		try
		{
			if (respStr != null)
				jsonObject = new JSONObject(respStr);
		}
		catch (Exception e)
		{

		}
	}

	public String getJsonDataString()
	{
		String data = null;
		try
		{
			data = getJsonObject().getString("data");
		}
		catch (Exception e)
		{
		}

		return data;
	}

	/**
	 * Only status 1 counts as success; a missing, non-numeric or unparsable status gives false.
	 */
	public boolean isSuccess()
	{
		int status = -1;
		if ((respStr == null) || (TextUtils.isEmpty(respStr)))
			return false;

		try
		{
			status = getJsonObject().getInt("status");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}

		if (status == 1)
			return true;
		else
			return false;
	}

	public int getStatusCode()
	{
		int status = 0;
		if ((respStr == null) || (TextUtils.isEmpty(respStr)))
			return status;
		try
		{
			status = getJsonObject().getInt("status");
		}
		catch (Exception e)
		{
			return status;
		}
		return status;
	}

	public String getMessage()
	{
		String message;
		if ((respStr == null) || (TextUtils.isEmpty(respStr)))
			return "Server not responding";
		try
		{
			// A non-string "message" fails the cast and is caught, giving the fallback text.
			message = (String) getJsonObject().get("message");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "Server not responding";
		}
		return message;
	}
}
