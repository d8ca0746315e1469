package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "edit_appointment_address", the action its caller's reply branch checks.
 */
public class CMD_edit_appointment_address_and_palace extends AbstractCmd {

	public CMD_edit_appointment_address_and_palace() {
		super();
	}

	@Override
	public String getCmd() {
		return "edit_appointment_address";
	}
}
