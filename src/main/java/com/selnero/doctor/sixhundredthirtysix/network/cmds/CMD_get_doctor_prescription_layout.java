package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_doctor_prescription_layout" with the shared fields.
 */
public class CMD_get_doctor_prescription_layout extends AbstractCmd {

	public CMD_get_doctor_prescription_layout() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_doctor_prescription_layout";
	}
}
