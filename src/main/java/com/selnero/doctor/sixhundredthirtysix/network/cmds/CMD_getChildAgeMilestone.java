package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "getChildAgeMilestone" with the shared fields.
 */
public class CMD_getChildAgeMilestone extends AbstractCmd {

	public CMD_getChildAgeMilestone() {
		super();
	}

	@Override
	public String getCmd() {
		return "getChildAgeMilestone";
	}
}
