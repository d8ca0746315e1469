package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_speech_message_list" with the shared fields.
 */
public class CMD_get_speech_message_list extends AbstractCmd {

	public CMD_get_speech_message_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_speech_message_list";
	}
}
