package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDConstants.
 */
public class CMDConstants {

	/** The Constant CMD_SIGNUP. */
	public static final String CMD_SIGNUP="signup";
}
