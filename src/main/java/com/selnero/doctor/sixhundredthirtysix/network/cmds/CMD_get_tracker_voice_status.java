package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_tracker_voice_status" with the shared fields.
 */
public class CMD_get_tracker_voice_status extends AbstractCmd {

	public CMD_get_tracker_voice_status() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_tracker_voice_status";
	}
}
