package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_message_user_action_list" with the shared fields.
 */
public class CMDget_message_user_action_list extends AbstractCmd {

	public CMDget_message_user_action_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_message_user_action_list";
	}
}
