package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_poll_list", the action its caller's reply branch checks.
 */
public class CMDGetpollFactoryList extends AbstractCmd {

	public CMDGetpollFactoryList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_poll_list";
	}
}
