package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "wallet_get_history" with the shared fields.
 */
public class CMD_wallet_get_history extends AbstractCmd {

	public CMD_wallet_get_history() {
		super();
	}

	@Override
	public String getCmd() {
		return "wallet_get_history";
	}
}
