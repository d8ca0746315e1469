package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_user_payment_to_wallet" with the shared fields.
 */
public class CMDadd_user_payment_to_wallet extends AbstractCmd {

	public CMDadd_user_payment_to_wallet() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_user_payment_to_wallet";
	}
}
