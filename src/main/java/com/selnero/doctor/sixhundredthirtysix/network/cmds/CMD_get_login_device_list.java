package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_login_device_list" with the shared fields.
 */
public class CMD_get_login_device_list extends AbstractCmd {

	public CMD_get_login_device_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_login_device_list";
	}
}
