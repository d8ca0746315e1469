package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_message_action", the action its caller's reply branch checks.
 */
public class CMDLikeStatus extends AbstractCmd {

	public CMDLikeStatus() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_message_action";
	}
}
