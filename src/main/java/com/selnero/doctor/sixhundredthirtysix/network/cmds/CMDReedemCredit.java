package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "redeem", the action its caller's reply branch checks.
 */
public class CMDReedemCredit extends AbstractCmd {

	public CMDReedemCredit() {
		super();
	}

	@Override
	public String getCmd() {
		return "redeem";
	}
}
