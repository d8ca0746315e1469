package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "recharge_sms" with the shared fields.
 */
public class CMD_recharge_sms extends AbstractCmd {

	public CMD_recharge_sms() {
		super();
	}

	@Override
	public String getCmd() {
		return "recharge_sms";
	}
}
