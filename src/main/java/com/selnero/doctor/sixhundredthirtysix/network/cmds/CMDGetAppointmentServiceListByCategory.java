package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "unassigned_service_category_list", the action its caller's reply branch checks.
 */
public class CMDGetAppointmentServiceListByCategory extends AbstractCmd {

	public CMDGetAppointmentServiceListByCategory() {
		super();
	}

	@Override
	public String getCmd() {
		return "unassigned_service_category_list";
	}
}
