package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "close_appointment", the action its caller's reply branch checks.
 */
public class CMD_closed_book_appointment extends AbstractCmd {

	public CMD_closed_book_appointment() {
		super();
	}

	@Override
	public String getCmd() {
		return "close_appointment";
	}
}
