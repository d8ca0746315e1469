package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "medicine_reminder_update_status" with the shared fields.
 */
public class CMDmedicine_reminder_update_status extends AbstractCmd {

	public CMDmedicine_reminder_update_status() {
		super();
	}

	@Override
	public String getCmd() {
		return "medicine_reminder_update_status";
	}
}
