package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_payment_history" with the shared fields.
 */
public class CMD_get_payment_history extends AbstractCmd {

	public CMD_get_payment_history() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_payment_history";
	}
}
