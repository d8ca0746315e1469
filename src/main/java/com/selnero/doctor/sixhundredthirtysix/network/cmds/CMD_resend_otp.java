package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Asks for a new one-time code; fields mobile and type ("SMS" or "CALL").
 */
public class CMD_resend_otp extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "resend_otp";
	}
}
