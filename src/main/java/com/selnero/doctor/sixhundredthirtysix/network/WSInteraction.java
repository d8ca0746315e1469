/*
 * Runs one web-service call in one of two ways: asynchronously (getInstance, then execute, with
 * the result passed to a WSEventListener) or synchronously through sendApiRequest, using the same
 * branching. Only "post" reaches the server. The action is appended to the service base address,
 * apiParams is sent as the body, and the reply's "data" string is converted with modelClass. Any
 * other method, a null reply or an exception gives a locally built status-0 reply. The offline
 * case is flagged, so onPostExecute can set AppGlobals.offline_trigger.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

import android.os.AsyncTask;
import android.util.Log;

import com.selnero.doctor.sixhundredthirtysix.AppGlobals;
import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

public class WSInteraction extends AsyncTask<Void, Void, NetworkResponse>
{

	private WSEventListener wsEventListener;
	private String action;
	private String httpMethod, apiParams;
	/**
	 * Written on the worker thread and read in onPostExecute; AsyncTask runs doInBackground before
	 * onPostExecute, so the write is seen.
	 */
	private boolean nointernet;
	private Class<?> modelClass;

	public static WSInteraction getInstance(String httpMethod, String apiParams,
			String action, Class<?> modelClass, WSEventListener wl)
	{
		WSInteraction obj = new WSInteraction();
		obj.httpMethod = httpMethod;
		obj.apiParams = apiParams;
		obj.action = action;
		obj.modelClass = modelClass;
		obj.wsEventListener = wl;
		return obj;
	}

	@Override
	protected NetworkResponse doInBackground(Void... arg0)
	{
		NetworkResponse response = null;
		try
		{

			if (AppGlobals.isOnline)
			{
				// A null httpMethod throws here and is caught, giving the high-traffic reply.
				if (httpMethod.equals("post"))
				{
					response = NetworkMgr.httpPost("https://services.example/doctor/services/" + action,
							apiParams);
					if (response != null)
					{
						String strData = response.getJsonDataString();
						if ((strData != null) && (modelClass != null))
						{
							Object object = Util.getJsonToClassObject(strData,modelClass);
							response.data = object;
						}
						else if ((strData != null) && (modelClass == null))
						{
							// With no model class, null is passed on and the conversion is left to
							// Util.
							Object object = Util.getJsonToClassObject(strData,null);
							response.data = object;
						}
					}
					else
					{
						response = NetworkResponse.setDefaultResponse(0,"High traffic on server please try again");
					}

				}
				else
				{
					// "get" sends nothing and gets the same default reply as any other method.
					if (httpMethod.equals("get"))
					{

					}
					response = NetworkResponse.setDefaultResponse(0,"High traffic on server please try again");
				}

			} else {
				nointernet = true;
				response = NetworkResponse.setDefaultResponse(0,"No internet connection available");
			}
		}
		catch (Exception e)
		{
			AppGlobals.logger.error(Log.getStackTraceString(e), AppGlobals.appContext);
			response = NetworkResponse.setDefaultResponse(0,"High traffic on server please try again");
		}

		return response;
	}

	@Override
	protected void onPostExecute(NetworkResponse result)
	{
		super.onPostExecute(result);
		// Tagging the action lets one listener tell apart several finished calls.
		result.action = action;
		if(nointernet)
		{
			AppGlobals.offline_trigger = true;
			nointernet=false;
		}
		wsEventListener.onWSResultEvent(result);
	}

	/**
	 * Does the request on the calling thread and returns its reply directly. The reply is never
	 * null, because every branch, including the catch, assigns one before the action is tagged.
	 */
	public static NetworkResponse sendApiRequest(String httpMethod, String apiParams,
			String action, Class<?> modelClass)
	{
		NetworkResponse response = null;
		try
		{
			if (AppGlobals.isOnline)
			{
				if (httpMethod.equals("post"))
				{
					response = NetworkMgr.httpPost("https://services.example/doctor/services/" + action,
							apiParams);
					if (response != null)
					{
						String strData = response.getJsonDataString();
						if ((strData != null) && (modelClass != null))
						{
							Object object = Util.getJsonToClassObject(strData,modelClass);
							response.data = object;
						}
						else if ((strData != null) && (modelClass == null))
						{
							Object object = Util.getJsonToClassObject(strData,null);
							response.data = object;
						}
					}
					else
					{
						response = NetworkResponse.setDefaultResponse(0,"High traffic on server please try again");
					}

				}
				else
				{
					if (httpMethod.equals("get"))
					{

					}
					response = NetworkResponse.setDefaultResponse(0,"High traffic on server please try again");
				}

			}
			else
			{
				// The offline text comes from a string resource here, unlike the fixed text in the
				// async path.
				response = NetworkResponse.setDefaultResponse(0,AppGlobals.appContext.getString(R.string.no_internet_access));
			}
		}
		catch (Exception e)
		{
			AppGlobals.logger.error(Log.getStackTraceString(e), AppGlobals.appContext);
			response = NetworkResponse.setDefaultResponse(0,"High traffic on server please try again");
		}
		response.action = action;
		return response;
	}

}
