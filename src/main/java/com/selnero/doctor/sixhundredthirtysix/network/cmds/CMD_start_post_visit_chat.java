package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "start_post_visit_chat" with the shared fields.
 */
public class CMD_start_post_visit_chat extends AbstractCmd {

	public CMD_start_post_visit_chat() {
		super();
	}

	@Override
	public String getCmd() {
		return "start_post_visit_chat";
	}
}
