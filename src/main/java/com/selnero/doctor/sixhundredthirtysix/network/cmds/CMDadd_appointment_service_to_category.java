package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_appointment_service_to_category" with the shared fields.
 */
public class CMDadd_appointment_service_to_category extends AbstractCmd {

	public CMDadd_appointment_service_to_category() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_appointment_service_to_category";
	}
}
