package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "signup" (CMDConstants.CMD_SIGNUP).
 */
public class CMDSignUp extends AbstractCmd {

	public CMDSignUp() {
		super();
	}

	@Override
	public String getCmd() {
		return CMDConstants.CMD_SIGNUP;
	}
}
