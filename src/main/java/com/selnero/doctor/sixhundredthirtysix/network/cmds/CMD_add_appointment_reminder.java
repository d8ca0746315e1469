package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_appointment_reminder" with the shared fields.
 */
public class CMD_add_appointment_reminder extends AbstractCmd {

	public CMD_add_appointment_reminder() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_appointment_reminder";
	}
}
