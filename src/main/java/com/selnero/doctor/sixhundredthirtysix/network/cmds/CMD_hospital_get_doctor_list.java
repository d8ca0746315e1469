package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_get_doctor_list" with the shared fields.
 */
public class CMD_hospital_get_doctor_list extends AbstractCmd {

	public CMD_hospital_get_doctor_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_get_doctor_list";
	}
}
