package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "appointment_edit_staff_address" with the shared fields.
 */
public class CMDappointment_edit_staff_address extends AbstractCmd {

	public CMDappointment_edit_staff_address() {
		super();
	}

	@Override
	public String getCmd() {
		return "appointment_edit_staff_address";
	}
}
