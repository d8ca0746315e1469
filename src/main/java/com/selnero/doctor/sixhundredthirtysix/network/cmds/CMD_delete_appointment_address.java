package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_appointment_address" with the shared fields.
 */
public class CMD_delete_appointment_address extends AbstractCmd {

	public CMD_delete_appointment_address() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_appointment_address";
	}
}
