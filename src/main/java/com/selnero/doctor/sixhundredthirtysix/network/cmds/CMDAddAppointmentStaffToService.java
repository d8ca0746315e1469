/*
 * Command named add_appointment_staff_to_service, sent with the shared defaults and any
 * caller-supplied fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDAddAppointmentStaffToService extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_appointment_staff_to_service";
	}

}
