package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_payment_item", the action its caller's reply branch checks.
 */
public class CMD_add_payment_object extends AbstractCmd {

	public CMD_add_payment_object() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_payment_item";
	}
}
