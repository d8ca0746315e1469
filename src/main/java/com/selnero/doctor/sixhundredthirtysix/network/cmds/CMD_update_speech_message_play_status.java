package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_speech_message_play_status" with the shared fields.
 */
public class CMD_update_speech_message_play_status extends AbstractCmd {

	public CMD_update_speech_message_play_status() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_speech_message_play_status";
	}
}
