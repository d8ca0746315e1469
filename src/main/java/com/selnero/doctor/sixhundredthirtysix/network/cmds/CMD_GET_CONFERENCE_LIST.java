package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_conference_list" with the shared fields.
 */
public class CMD_GET_CONFERENCE_LIST extends AbstractCmd {

	public CMD_GET_CONFERENCE_LIST() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_conference_list";
	}
}
