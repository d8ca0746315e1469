/*
 * Command named delete_message, carrying the default fields plus caller-added data.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDDeletePost extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "delete_message";
	}
}
