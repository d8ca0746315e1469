package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "wallet_get_amount" with the shared fields.
 */
public class CMD_wallet_get_amount extends AbstractCmd {

	public CMD_wallet_get_amount() {
		super();
	}

	@Override
	public String getCmd() {
		return "wallet_get_amount";
	}
}
