package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_doctor_appointment_list", the action its caller's reply branch checks.
 */
public class CMD_staff_appointment_list extends AbstractCmd {

	public CMD_staff_appointment_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_doctor_appointment_list";
	}
}
