package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_appointment_address" with the shared fields.
 */
public class CMD_Add_Appointment_Address extends AbstractCmd {

	public CMD_Add_Appointment_Address() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_appointment_address";
	}
}
