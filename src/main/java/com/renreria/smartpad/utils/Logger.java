/*
 * Static logging front end over android.util.Log, gated by LOG_ENABLED, which stays false until
 * set. Each calling class is registered lazily in a map under the tag "log" and enabled, and every
 * line names that class and the current thread. The class also turns bytes into uppercase hex and
 * BLE state codes into names.
 */
package com.renreria.smartpad.utils;

import android.util.Log;

import java.util.HashMap;

public class Logger {

	public static boolean LOG_ENABLED;

	/**
	 * Logs under the argument's runtime class; when LOG_ENABLED is true, a null object throws
	 * NullPointerException.
	 */
	public static void d(Object object, String toLog) {
		if (LOG_ENABLED) {
			d(object.getClass(), toLog);
		}
	}

	public static void i(Object object, String toLog) {
		if (LOG_ENABLED) {
			i(object.getClass(), toLog);
		}
	}

	/**
	 * Writes two uppercase hex digits per byte, high nibble first: byte -1 masks to 255 and gives
	 * "FF", and null gives the text "null".
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "null";
		}
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	private static class LoggerContext {
		boolean enabled;
		String tag;
		Class cla;
	}

	private static HashMap<Class, LoggerContext> loggers = new HashMap<Class, LoggerContext>();

	private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Replaces any earlier entry for the same class.
	 */
	private static LoggerContext register(Class cla, String tag, boolean enabled) {
		LoggerContext context = new LoggerContext();
		context.cla = cla;
		context.tag = tag;
		context.enabled = enabled;
		loggers.put(cla, context);
		return context;
	}

	private static LoggerContext register(Class cla, String tag) {
		return register(cla, tag, true);
	}

	/**
	 * The first use of a class registers it with tag "log". d writes through Log.e, so these
	 * messages appear at error level.
	 */
	public static void d(Class cla, String message) {
		if (LOG_ENABLED) {
			LoggerContext context;
			if (!loggers.containsKey(cla)) {
				context = register(cla, "log");
			} else {
				context = loggers.get(cla);
			}
			if (context != null && context.enabled) {
				Log.e(context.tag, "YYY [" + context.cla + "@" + Thread.currentThread().getName() + "] " + message);
			}
		}
	}

	/**
	 * Same lookup as d, written at info level.
	 */
	public static void i(Class cla, String message) {
		if (LOG_ENABLED) {
			LoggerContext context;
			if (!loggers.containsKey(cla)) {
				context = register(cla, "log");
			} else {
				context = loggers.get(cla);
			}
			if (context != null && context.enabled) {
				Log.i(context.tag, "YYY [" + context.cla + "@" + Thread.currentThread().getName() + "] " + message);
			}
		}
	}

	/**
	 * Maps a numeric connection-state code to its name; codes not listed give "unknown(n)", so 16
	 * gives "unknown(16)".
	 */
	public static String getBleStateAsString(int state) {
		String str;
		switch (state) {
			case 0:
				str = "STATE_GATT_DISCONNECTED";
				break;
			case 2:
				str = "STATE_GATT_CONNECTING";
				break;
			case 3:
				str = "STATE_GATT_CONNECTED";
				break;
			case 5:
				str = "STATE_GATT_DISCONNECTING";
				break;
			case 6:
				str = "STATE_GATT_CONNECTION_FAILED";
				break;
			case 7:
				str = "STATE_GATT_READY";
				break;
			case 8:
				str = "STATE_GATT_SETUP_FAILED";
				break;
			case 9:
				str = "STATE_GATT_SERVICES_PROCESSED";
				break;
			case 14:
				str = "STATE_GATT_DISCONNECTED_CLEANING";
				break;
			case 15:
				str = "STATE_GATT_ENABLING_CHARACTERISTICS";
				break;
			case 10:
				str = "STATE_GATT_CHARACTERISTIC_NOTIFICATION_SUCCESS";
				break;
			case 11:
				str = "STATE_GATT_SERVICES_DISCOVERED";
				break;
			case 12:
				str = "STATE_GATT_SERVICES_DISCOVERED_FAILURE";
				break;
			case 13:
				str = "STATE_GATT_CONNECTION_REQUEST_FAILED";
				break;
			case 1:
				str = "STATE_GATT_CONNECTION_REQUESTED";
				break;
			case 4:
				str = "STATE_GATT_DISCONNECT_REQUESTED";
				break;
			default:
				str = "unknown(" + state + ")";
		}
		return str;
	}

}
