package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "transfer_coin" with the shared fields.
 */
public class CMD_TRANSFER_COIN extends AbstractCmd {

	public CMD_TRANSFER_COIN() {
		super();
	}

	@Override
	public String getCmd() {
		return "transfer_coin";
	}
}
