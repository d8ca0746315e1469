package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "manage_prescription_setting" with the shared fields.
 */
public class CMD_manage_prescription_setting extends AbstractCmd {

	public CMD_manage_prescription_setting() {
		super();
	}

	@Override
	public String getCmd() {
		return "manage_prescription_setting";
	}
}
