package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_user_payment". No reply branch checks this action; the string follows the class name.
 */
public class CMD_add_user_payment extends AbstractCmd {

	public CMD_add_user_payment() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_user_payment";
	}
}
