package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_chat_user_list" with the shared fields.
 */
public class CMDget_chat_user_list extends AbstractCmd {

	public CMDget_chat_user_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_chat_user_list";
	}
}
