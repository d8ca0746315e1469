package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_manage_doctor_profile" with the shared fields.
 */
public class CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE extends AbstractCmd {

	public CMD_HOSPITAL_MANAGE_DOCTOR_PROFILE() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_manage_doctor_profile";
	}
}
