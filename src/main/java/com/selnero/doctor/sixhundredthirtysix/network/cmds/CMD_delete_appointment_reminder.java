package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_appointment_reminder" with the shared fields.
 */
public class CMD_delete_appointment_reminder extends AbstractCmd {

	public CMD_delete_appointment_reminder() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_appointment_reminder";
	}
}
