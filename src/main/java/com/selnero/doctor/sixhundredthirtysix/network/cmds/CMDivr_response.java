package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "ivr_response". No reply branch checks this action; the string follows the class name.
 */
public class CMDivr_response extends AbstractCmd {

	public CMDivr_response() {
		super();
	}

	@Override
	public String getCmd() {
		return "ivr_response";
	}
}
