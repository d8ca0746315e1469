package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_support_chat_app_list" with the shared fields.
 */
public class CMD_get_support_chat_app_list extends AbstractCmd {

	public CMD_get_support_chat_app_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_support_chat_app_list";
	}
}
