package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "appointment_edit_staff_service" with the shared fields.
 */
public class CMDappointment_edit_staff_service extends AbstractCmd {

	public CMDappointment_edit_staff_service() {
		super();
	}

	@Override
	public String getCmd() {
		return "appointment_edit_staff_service";
	}
}
