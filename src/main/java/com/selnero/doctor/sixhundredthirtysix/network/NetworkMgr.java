package com.selnero.doctor.sixhundredthirtysix.network;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the app's servers, and the one place where the server setting is read.
 *
 * The server setting is the Java system property {@value #SERVER_PROPERTY} (for example
 * "http://127.0.0.1:8080"). When it is set, {@link #resolve(String)} sends every URL the app names
 * (commands, version check, chat lists, socket, S3, payment page, crash reports) to that address,
 * keeping the path and query. When it is unset, URLs stay as the code names them.
 */
public class NetworkMgr
{
	public static final String SERVER_PROPERTY = "selnero.server";

	private static final int CONNECT_TIMEOUT_MS = 30000;
	private static final int READ_TIMEOUT_MS = 60000;

	/**
	 * The server address of the setting without a trailing slash, or null when it is unset.
	 */
	public static String serverAddress()
	{
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0)
			return null;
		server = server.trim();
		while (server.endsWith("/"))
			server = server.substring(0, server.length() - 1);
		return server;
	}

	/**
	 * Rewrites the scheme and host of an http(s) URL to the server setting, keeping path and
	 * query: "https://services.example/doctor/services/signup" becomes
	 * "http://127.0.0.1:8080/doctor/services/signup". Other text, and every URL while the setting
	 * is unset, is returned unchanged.
	 */
	public static String resolve(String url)
	{
		String server = serverAddress();
		if (server == null || url == null)
			return url;
		String lower = url.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://"))
			return url;
		int hostStart = url.indexOf("://") + 3;
		int pathStart = hostStart;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0)
			pathStart++;
		String rest = url.substring(pathStart);
		// The socket server answers on the port after the setting's HTTP port.
		if (url.substring(hostStart, pathStart).startsWith("socket"))
		{
			int colon = server.lastIndexOf(':');
			server = server.substring(0, colon + 1) + (Integer.parseInt(server.substring(colon + 1)) + 1);
		}
		if (!rest.startsWith("/"))
			rest = "/" + rest;
		return server + rest;
	}

	/**
	 * Posts the JSON text to the URL (after {@link #resolve(String)}) and waits for the reply.
	 * Returns the reply text in respStr with netRespCode NET_RESP_SUCCESS for a 2xx answer, or
	 * NET_RESP_FAILURE with the error body for any other HTTP status; returns null when the
	 * request fails (no connection, timeout, bad URL).
	 */
	public static NetworkResponse httpPost(String url, String json)
	{
		return httpPost(url, json, null);
	}

	/**
	 * The same POST with HTTP basic authentication when user is not null.
	 */
	public static NetworkResponse httpPost(String url, String json, String user, String password)
	{
		String authorization = null;
		if (user != null)
		{
			String pair = user + ":" + (password == null ? "" : password);
			authorization = "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP);
		}
		return httpPost(url, json, authorization);
	}

	private static NetworkResponse httpPost(String url, String json, String authorization)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setRequestProperty("Accept", "application/json");
			if (authorization != null)
				connection.setRequestProperty("Authorization", authorization);

			byte[] body = (json == null ? "" : json).getBytes("UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try
			{
				out.write(body);
			}
			finally
			{
				out.close();
			}

			int status = connection.getResponseCode();
			boolean ok = status >= 200 && status < 300;
			InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();

			NetworkResponse response = new NetworkResponse();
			response.respStr = in == null ? "" : readAll(in);
			response.netRespCode = ok ? NetworkConstants.NET_RESP_SUCCESS : NetworkConstants.NET_RESP_FAILURE;
			return response;
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			return null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1)
				buffer.write(chunk, 0, n);
			return buffer.toString("UTF-8");
		}
		finally
		{
			in.close();
		}
	}
}
