package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_appointment_department" with the shared fields.
 */
public class CMD_delete_appointment_department extends AbstractCmd {

	public CMD_delete_appointment_department() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_appointment_department";
	}
}
