package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "create_poll", the action its caller's reply branch checks.
 */
public class CMD_CreatePoll extends AbstractCmd {

	public CMD_CreatePoll() {
		super();
	}

	@Override
	public String getCmd() {
		return "create_poll";
	}
}
