package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_category_list", the action its caller's reply branch checks.
 */
public class CMDGetAppointmentCategoryList extends AbstractCmd {

	public CMDGetAppointmentCategoryList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_appointment_category_list";
	}
}
