package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_channel_messages_list", the action its caller's reply branch checks.
 */
public class CMDGetChannelMessages extends AbstractCmd {

	public CMDGetChannelMessages() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_channel_messages_list";
	}
}
