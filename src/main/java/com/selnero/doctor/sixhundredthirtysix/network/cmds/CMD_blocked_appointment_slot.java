package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "blocked_appointment_slot" with the shared fields.
 */
public class CMD_blocked_appointment_slot extends AbstractCmd {

	public CMD_blocked_appointment_slot() {
		super();
	}

	@Override
	public String getCmd() {
		return "blocked_appointment_slot";
	}
}
