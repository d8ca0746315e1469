package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_credits", the action its caller's reply branch checks.
 */
public class CMDGetCredit extends AbstractCmd {

	public CMDGetCredit() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_credits";
	}
}
