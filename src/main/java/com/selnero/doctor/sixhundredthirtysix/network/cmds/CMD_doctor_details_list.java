package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "load_quick_appointment", the action its caller's reply branch checks.
 */
public class CMD_doctor_details_list extends AbstractCmd {

	public CMD_doctor_details_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "load_quick_appointment";
	}
}
