/*
 * Callback that receives the finished NetworkResponse of a web-service call.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

public interface WSEventListener {
	
	public void onWSResultEvent(NetworkResponse result);
}
