package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "logout_from_device" with the shared fields.
 */
public class CMD_logout_from_device extends AbstractCmd {

	public CMD_logout_from_device() {
		super();
	}

	@Override
	public String getCmd() {
		return "logout_from_device";
	}
}
