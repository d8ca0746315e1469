package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_poll_type_list" with the shared fields.
 */
public class CMD_get_poll_type_list extends AbstractCmd {

	public CMD_get_poll_type_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_poll_type_list";
	}
}
