package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_state_list" with the shared fields.
 */
public class CMD_get_state_list extends AbstractCmd {

	public CMD_get_state_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_state_list";
	}
}
