package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_annual_payment" with the shared fields.
 */
public class CMD_add_annual_payment extends AbstractCmd {

	public CMD_add_annual_payment() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_annual_payment";
	}
}
