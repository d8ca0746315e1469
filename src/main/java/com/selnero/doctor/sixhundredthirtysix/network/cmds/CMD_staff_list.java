package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "staff_list" with the shared fields.
 */
public class CMD_staff_list extends AbstractCmd {

	public CMD_staff_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "staff_list";
	}
}
