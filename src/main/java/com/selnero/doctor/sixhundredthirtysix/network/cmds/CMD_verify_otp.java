package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Checks the one-time code sent at sign-up; fields mobile and otp. The reply's data is the
 * UserDetail of the number, verified.
 */
public class CMD_verify_otp extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "verify_otp";
	}
}
