package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_file_categories" with the shared fields.
 */
public class CMD_get_file_categories extends AbstractCmd {

	public CMD_get_file_categories() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_file_categories";
	}
}
