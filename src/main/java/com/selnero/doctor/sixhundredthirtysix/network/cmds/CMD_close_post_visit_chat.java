package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "close_post_visit_chat" with the shared fields.
 */
public class CMD_close_post_visit_chat extends AbstractCmd {

	public CMD_close_post_visit_chat() {
		super();
	}

	@Override
	public String getCmd() {
		return "close_post_visit_chat";
	}
}
