package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_new_appointment", the action its caller's reply branch checks.
 */
public class CMD_confirm_book_appointment extends AbstractCmd {

	public CMD_confirm_book_appointment() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_new_appointment";
	}
}
