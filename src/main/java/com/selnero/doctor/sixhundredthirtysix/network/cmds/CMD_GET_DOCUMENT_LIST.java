package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_my_drive_data", the action its caller's reply branch checks.
 */
public class CMD_GET_DOCUMENT_LIST extends AbstractCmd {

	public CMD_GET_DOCUMENT_LIST() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_my_drive_data";
	}
}
