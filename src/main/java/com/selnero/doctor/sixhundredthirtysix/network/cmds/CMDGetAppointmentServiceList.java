package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_service_list", the action its caller's reply branch checks.
 */
public class CMDGetAppointmentServiceList extends AbstractCmd {

	public CMDGetAppointmentServiceList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_service_list";
	}
}
