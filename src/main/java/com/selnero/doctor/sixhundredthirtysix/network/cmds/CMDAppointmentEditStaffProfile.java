/*
 * Command named appointment_edit_staff_profile; added fields go into the same ordered map as the
 * default user fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAppointmentEditStaffProfile.
 */
public class CMDAppointmentEditStaffProfile extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "appointment_edit_staff_profile";
	}
}
