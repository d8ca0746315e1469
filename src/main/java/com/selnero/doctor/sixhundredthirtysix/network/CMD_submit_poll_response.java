/*
 * Request command for the submit_poll_response endpoint; addData forwards each key and value
 * unchanged to the inherited AbstractCmd storage.
 */
package com.selnero.doctor.sixhundredthirtysix.network;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

public class CMD_submit_poll_response extends AbstractCmd {
	public CMD_submit_poll_response() {
	}


	public void addData(String key, Object value) {
		super.addData(key, value);
	}

	public String getCmd() {
		return "submit_poll_response";
	}
}
