/*
 * Command named add_appointment_place_to_service; fields added here join the defaults set in
 * AbstractCmd's constructor.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDAddAppointmentPlaceToService extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_appointment_place_to_service";
	}

}
