/*
 * Command named channel_delete, carrying the default fields and caller-added keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDDeleteChannel extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "channel_delete";
	}
}
