package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_staff_address" with the shared fields.
 */
public class CMDget_appointment_staff_address extends AbstractCmd {

	public CMDget_appointment_staff_address() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_staff_address";
	}
}
