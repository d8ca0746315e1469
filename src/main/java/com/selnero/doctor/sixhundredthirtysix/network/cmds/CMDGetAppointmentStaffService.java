package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_staff_services", the action its caller's reply branch checks.
 */
public class CMDGetAppointmentStaffService extends AbstractCmd {

	public CMDGetAppointmentStaffService() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_staff_services";
	}
}
