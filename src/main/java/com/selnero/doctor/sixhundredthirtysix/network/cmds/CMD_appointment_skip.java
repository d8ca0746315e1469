package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "appointment_skip" with the shared fields.
 */
public class CMD_appointment_skip extends AbstractCmd {

	public CMD_appointment_skip() {
		super();
	}

	@Override
	public String getCmd() {
		return "appointment_skip";
	}
}
