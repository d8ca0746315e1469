package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "edit_appointment_patient" with the shared fields.
 */
public class CMD_edit_appointment_patient extends AbstractCmd {

	public CMD_edit_appointment_patient() {
		super();
	}

	@Override
	public String getCmd() {
		return "edit_appointment_patient";
	}
}
