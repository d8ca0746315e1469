/*
 * Names the add_user_log command, which AddUserlogHandler builds, fills with device_id and posts.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class AddUserLog extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_user_log";
	}

}
