/*
 * Command named appointment_get_staff_schedule; the JSON request is the constructor's default
 * fields plus whatever callers add.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAppointmentGetStaffSchedule.
 */
public class CMDAppointmentGetStaffSchedule extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "appointment_get_staff_schedule";
	}
}
