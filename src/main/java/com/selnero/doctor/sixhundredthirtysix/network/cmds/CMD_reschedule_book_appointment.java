package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "reschedule_appointment", the action its caller's reply branch checks.
 */
public class CMD_reschedule_book_appointment extends AbstractCmd {

	public CMD_reschedule_book_appointment() {
		super();
	}

	@Override
	public String getCmd() {
		return "reschedule_appointment";
	}
}
