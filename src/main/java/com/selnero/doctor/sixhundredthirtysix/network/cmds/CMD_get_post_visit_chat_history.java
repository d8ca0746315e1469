package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_post_visit_chat_history" with the shared fields.
 */
public class CMD_get_post_visit_chat_history extends AbstractCmd {

	public CMD_get_post_visit_chat_history() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_post_visit_chat_history";
	}
}
