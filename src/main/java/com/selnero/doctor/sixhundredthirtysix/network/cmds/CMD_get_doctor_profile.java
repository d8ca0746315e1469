package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_doctor_profile" with the shared fields.
 */
public class CMD_get_doctor_profile extends AbstractCmd {

	public CMD_get_doctor_profile() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_doctor_profile";
	}
}
