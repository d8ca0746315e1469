package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "appointment_edit_staff_breaks" with the shared fields.
 */
public class CMDappointment_edit_staff_breaks extends AbstractCmd {

	public CMDappointment_edit_staff_breaks() {
		super();
	}

	@Override
	public String getCmd() {
		return "appointment_edit_staff_breaks";
	}
}
