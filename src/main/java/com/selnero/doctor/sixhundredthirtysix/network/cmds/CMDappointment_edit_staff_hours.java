package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "appointment_edit_staff_hours" with the shared fields.
 */
public class CMDappointment_edit_staff_hours extends AbstractCmd {

	public CMDappointment_edit_staff_hours() {
		super();
	}

	@Override
	public String getCmd() {
		return "appointment_edit_staff_hours";
	}
}
