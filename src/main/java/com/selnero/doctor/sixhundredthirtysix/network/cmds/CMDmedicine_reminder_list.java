package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "medicine_reminder_list" with the shared fields.
 */
public class CMDmedicine_reminder_list extends AbstractCmd {

	public CMDmedicine_reminder_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "medicine_reminder_list";
	}
}
