package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_user_profile" with the shared fields.
 */
public class CMD_update_user_profile extends AbstractCmd {

	public CMD_update_user_profile() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_user_profile";
	}
}
