/*
 * Command named appointment_add_staff_profile; caller fields added through addData are serialized
 * together with the constructor's defaults.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAppointmentAddStaffProfile.
 */
public class CMDAppointmentAddStaffProfile extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "appointment_add_staff_profile";
	}
}
