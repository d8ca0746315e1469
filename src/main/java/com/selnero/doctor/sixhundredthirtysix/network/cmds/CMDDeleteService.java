/*
 * Command named delete_appointment_service, sent with default fields plus caller-supplied keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDDeleteService extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "delete_appointment_service";
	}
}
