package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_folder" with the shared fields.
 */
public class CMD_ADD_FOLDER extends AbstractCmd {

	public CMD_ADD_FOLDER() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_folder";
	}
}
