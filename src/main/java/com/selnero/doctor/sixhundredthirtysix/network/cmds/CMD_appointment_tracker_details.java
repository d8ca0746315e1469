package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "appointment_tracker_detail", the action its caller's reply branch checks.
 */
public class CMD_appointment_tracker_details extends AbstractCmd {

	public CMD_appointment_tracker_details() {
		super();
	}

	@Override
	public String getCmd() {
		return "appointment_tracker_detail";
	}
}
