package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_doctor_time_slot" with the shared fields.
 */
public class CMD_get_doctor_time_slot extends AbstractCmd {

	public CMD_get_doctor_time_slot() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_doctor_time_slot";
	}
}
