package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "medicine_reminder_edit" with the shared fields.
 */
public class CMDmedicine_reminder_edit extends AbstractCmd {

	public CMDmedicine_reminder_edit() {
		super();
	}

	@Override
	public String getCmd() {
		return "medicine_reminder_edit";
	}
}
