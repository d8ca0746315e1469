package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_validity_appointment_list" with the shared fields.
 */
public class CMD_get_validity_appointment_list extends AbstractCmd {

	public CMD_get_validity_appointment_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_validity_appointment_list";
	}
}
