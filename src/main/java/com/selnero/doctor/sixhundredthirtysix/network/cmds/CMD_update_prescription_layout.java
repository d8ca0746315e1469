package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_prescription_layout" with the shared fields.
 */
public class CMD_update_prescription_layout extends AbstractCmd {

	public CMD_update_prescription_layout() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_prescription_layout";
	}
}
