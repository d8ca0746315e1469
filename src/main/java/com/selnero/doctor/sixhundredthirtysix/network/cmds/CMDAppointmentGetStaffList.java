/*
 * Command named appointment_get_staff_list, sent with default fields plus any caller-added keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDAppointmentGetStaffList extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "appointment_get_staff_list";
	}

}
