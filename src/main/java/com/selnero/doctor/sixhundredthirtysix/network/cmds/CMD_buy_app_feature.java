package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "buy_app_feature" with the shared fields.
 */
public class CMD_buy_app_feature extends AbstractCmd {

	public CMD_buy_app_feature() {
		super();
	}

	@Override
	public String getCmd() {
		return "buy_app_feature";
	}
}
