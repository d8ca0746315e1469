package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_doctor_prescription_signature" with the shared fields.
 */
public class CMD_get_doctor_prescription_signature extends AbstractCmd {

	public CMD_get_doctor_prescription_signature() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_doctor_prescription_signature";
	}
}
