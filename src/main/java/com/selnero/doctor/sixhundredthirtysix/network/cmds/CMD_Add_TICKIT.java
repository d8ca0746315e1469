package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_ticket", the action its caller's reply branch checks.
 */
public class CMD_Add_TICKIT extends AbstractCmd {

	public CMD_Add_TICKIT() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_ticket";
	}
}
