package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "medicine_reminder_add", the action its caller's reply branch checks.
 */
public class CMDadd_medicine_reminder extends AbstractCmd {

	public CMDadd_medicine_reminder() {
		super();
	}

	@Override
	public String getCmd() {
		return "medicine_reminder_add";
	}
}
