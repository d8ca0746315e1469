package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_address_list" with the shared fields.
 */
public class CMD_Get_Appointment_address_list extends AbstractCmd {

	public CMD_Get_Appointment_address_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_address_list";
	}
}
