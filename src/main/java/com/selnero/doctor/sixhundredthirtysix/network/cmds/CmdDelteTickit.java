package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_ticket", the action its caller's reply branch checks.
 */
public class CmdDelteTickit extends AbstractCmd {

	public CmdDelteTickit() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_ticket";
	}
}
