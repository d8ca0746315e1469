package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_recording_list" with the shared fields.
 */
public class CMD_get_recording_list extends AbstractCmd {

	public CMD_get_recording_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_recording_list";
	}
}
