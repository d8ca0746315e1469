/*
 * Command named add_appointment_service; its JSON body holds the default fields plus caller-added
 * keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddAppointmentService.
 */
public class CMDAddAppointmentService extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_appointment_service";
	}
}
