package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "check_connectivity" with the shared fields.
 */
public class CMD_check_connectivity extends AbstractCmd {

	public CMD_check_connectivity() {
		super();
	}

	@Override
	public String getCmd() {
		return "check_connectivity";
	}
}
