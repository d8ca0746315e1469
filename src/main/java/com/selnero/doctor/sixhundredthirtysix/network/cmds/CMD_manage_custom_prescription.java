package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "manage_custom_prescription" with the shared fields.
 */
public class CMD_manage_custom_prescription extends AbstractCmd {

	public CMD_manage_custom_prescription() {
		super();
	}

	@Override
	public String getCmd() {
		return "manage_custom_prescription";
	}
}
