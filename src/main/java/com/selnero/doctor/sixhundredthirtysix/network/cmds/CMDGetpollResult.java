package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_poll_result", the action its caller's reply branch checks.
 */
public class CMDGetpollResult extends AbstractCmd {

	public CMDGetpollResult() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_poll_result";
	}
}
