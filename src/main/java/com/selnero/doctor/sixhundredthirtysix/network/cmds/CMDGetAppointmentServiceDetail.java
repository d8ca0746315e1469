package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_appointment_service_detail": one service with its staff, categories and addresses.
 */
public class CMDGetAppointmentServiceDetail extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_appointment_service_detail";
	}
}
