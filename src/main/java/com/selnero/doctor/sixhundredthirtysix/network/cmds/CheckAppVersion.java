package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "checkappversion". No reply branch checks this action; the string follows the class name.
 */
public class CheckAppVersion extends AbstractCmd {

	public CheckAppVersion() {
		super();
	}

	@Override
	public String getCmd() {
		return "checkappversion";
	}
}
