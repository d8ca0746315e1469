package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_file" with the shared fields.
 */
public class CMD_Add_file extends AbstractCmd {

	public CMD_Add_file() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_file";
	}
}
