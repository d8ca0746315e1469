package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_app_to_circle" with the shared fields.
 */
public class CMD_add_app_to_circle extends AbstractCmd {

	public CMD_add_app_to_circle() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_app_to_circle";
	}
}
