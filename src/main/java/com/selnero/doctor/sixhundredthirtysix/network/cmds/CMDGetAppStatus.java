package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "getappstatus". No reply branch checks this action; the string follows the class name.
 */
public class CMDGetAppStatus extends AbstractCmd {

	public CMDGetAppStatus() {
		super();
	}

	@Override
	public String getCmd() {
		return "getappstatus";
	}
}
