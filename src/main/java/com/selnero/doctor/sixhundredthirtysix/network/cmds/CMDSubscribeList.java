package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_channel_subscribers", the action its caller's reply branch checks.
 */
public class CMDSubscribeList extends AbstractCmd {

	public CMDSubscribeList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_channel_subscribers";
	}
}
