/*
 * Formats command, response and error messages for device traffic and routes them all through one
 * private log method. Every message goes to the registered callback if one is set. When verbose
 * and DEBUG are also true, it is written through Logger as well, which adds its own LOG_ENABLED
 * gate. All settings are static, so they apply process-wide.
 */
package com.renreria.smartpad.utils;

public class CommandLogger {

	/**
	 * Passed to Logger as an Object, so Logger.i(Object, String) is chosen and the entry is keyed
	 * and labelled by the String class, not by this text.
	 */
	private static final String TAG = "Command Logger";
	private static boolean verbose = true;
	private static Callback callback;
	public static final boolean DEBUG = true;

	public interface Callback {
		void onLog(String toLog, LogType type);
	}

	public enum LogType {
		COMMAND,
		RESPONSE_SUCCESS,
		RESPONSE_FAIL,
		ERROR
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static void setVerbose(boolean verbose) {
		CommandLogger.verbose = verbose;
	}

	public static void setCallback(Callback callback) {
		CommandLogger.callback = callback;
	}

	public static void logCommand(String commandName, byte[] data) {
		log("Command || Command  Name: " + commandName + " | Bytes: " + Logger.bytesToHex(data), LogType.COMMAND);
	}

	public static void logCommand(String commandName, byte[] data, String commandDescription) {
		log("Command || Command  Name: " + commandName + " | Command: " + commandDescription + " | Bytes: " + Logger.bytesToHex(data), LogType.COMMAND);
	}

	/**
	 * valid picks RESPONSE_SUCCESS or RESPONSE_FAIL, which decides the log level used below.
	 */
	public static void logResponse(String commandName, byte[] data, boolean valid) {
		log("Response || Command Name: " + commandName + " | Response Bytes: " + Logger.bytesToHex(data), valid ? LogType.RESPONSE_SUCCESS : LogType.RESPONSE_FAIL);
	}

	public static void logResponse(String commandName, byte[] data, boolean valid, String dataDescription) {
		log("Response || Command Name: " + commandName + " | Response: " + dataDescription + " | Response Bytes: " + Logger.bytesToHex(data), valid ? LogType.RESPONSE_SUCCESS : LogType.RESPONSE_FAIL);
	}

	public static void logError(String commandName, byte[] data, String errorDescription) {
		log("Error! || Command Name: " + commandName + " | Error: " + errorDescription + " | Response Bytes: " + Logger.bytesToHex(data), LogType.ERROR);
	}

	public static void logSendFailed(String commandName) {
		log("Command Send FAILED || Command Name: " + commandName, LogType.ERROR);
	}

	public static void logSent(String commandName) {
		log("Command Sent || Command Name: " + commandName, LogType.COMMAND);
	}

	private static void log(String toLog, LogType type) {
		// The callback is called before, and independently of, the verbose check.
		if (callback != null) {
			callback.onLog(toLog, type);
		}
		if (CommandLogger.verbose) {
			// Commands and successful responses go to Logger.i; failures and errors go to
			// Logger.d, which writes at Android's error level.
			switch (type) {
				case COMMAND:
					if (DEBUG) {
						Logger.i(TAG, toLog);
					}
					break;
				case RESPONSE_SUCCESS:
					if (DEBUG) {
						Logger.i(TAG, toLog);
					}
					break;
				case RESPONSE_FAIL:
					if (DEBUG) {
						Logger.d(TAG, toLog);
					}
					break;
				case ERROR:
					if (DEBUG) {
						Logger.d(TAG, toLog);
					}
					break;
			}
		}
	}
}
