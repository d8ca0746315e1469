package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "appointment_get_service_unassigned_staff_list" with the shared fields.
 */
public class CMDappointment_get_service_unassigned_staff_list extends AbstractCmd {

	public CMDappointment_get_service_unassigned_staff_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "appointment_get_service_unassigned_staff_list";
	}
}
