package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_message_revised", the action its caller's reply branch checks.
 */
public class CMDSendTextMsg extends AbstractCmd {

	public CMDSendTextMsg() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_message_revised";
	}
}
