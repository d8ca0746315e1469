package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_tracker_voice_status" with the shared fields.
 */
public class CMD_update_tracker_voice_status extends AbstractCmd {

	public CMD_update_tracker_voice_status() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_tracker_voice_status";
	}
}
