package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_staff_hours", the action its caller's reply branch checks.
 */
public class CMDGetAppointmentStaffHours extends AbstractCmd {

	public CMDGetAppointmentStaffHours() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_staff_hours";
	}
}
