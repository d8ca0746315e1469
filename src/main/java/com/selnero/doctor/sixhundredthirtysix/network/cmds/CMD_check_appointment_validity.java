package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "check_appointment_validity" with the shared fields.
 */
public class CMD_check_appointment_validity extends AbstractCmd {

	public CMD_check_appointment_validity() {
		super();
	}

	@Override
	public String getCmd() {
		return "check_appointment_validity";
	}
}
