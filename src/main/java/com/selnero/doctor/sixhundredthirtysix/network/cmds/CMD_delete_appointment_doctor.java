package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_appointment_doctor" with the shared fields.
 */
public class CMD_delete_appointment_doctor extends AbstractCmd {

	public CMD_delete_appointment_doctor() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_appointment_doctor";
	}
}
