package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_reminder_list", the action its caller's reply branch checks.
 */
public class CMD_get_appointment_reminder extends AbstractCmd {

	public CMD_get_appointment_reminder() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_reminder_list";
	}
}
