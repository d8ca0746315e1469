/*
 * Network result codes: 1 means success, and negative codes from -1000 to -1005 name each kind of
 * failure.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

public class NetworkConstants {
	public static final int NET_RESP_SUCCESS = 1;
	public static final int NET_RESP_FAILURE = -1000;
	public static final int NET_REQ_TIMEOUT = -1001;
	public static final int INVALID_URL = -1002;
	public static final int NET_EXCEPTION = -1003;
	public static final int FILE_NOT_FOUND = -1004;
	public static final int OUT_OF_MEMORY_ERROR = -1005;
}
