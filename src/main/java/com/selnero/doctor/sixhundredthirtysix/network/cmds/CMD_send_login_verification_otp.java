package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_login_verification_otp" with the shared fields.
 */
public class CMD_send_login_verification_otp extends AbstractCmd {

	public CMD_send_login_verification_otp() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_login_verification_otp";
	}
}
