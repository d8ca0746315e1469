package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_user_profile" with the shared fields.
 */
public class CMD_get_user_profile extends AbstractCmd {

	public CMD_get_user_profile() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_user_profile";
	}
}
