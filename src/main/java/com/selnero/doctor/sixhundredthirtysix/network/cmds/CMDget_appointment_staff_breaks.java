package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_staff_breaks" with the shared fields.
 */
public class CMDget_appointment_staff_breaks extends AbstractCmd {

	public CMDget_appointment_staff_breaks() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_staff_breaks";
	}
}
