/*
 * Command named delete_message_revised, carrying the default fields and any caller-added keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDDelete_Message extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "delete_message_revised";
	}
}
