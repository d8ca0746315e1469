package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "wallet_redeem_referral_code" with the shared fields.
 */
public class CMD_wallet_redeem_referral_code extends AbstractCmd {

	public CMD_wallet_redeem_referral_code() {
		super();
	}

	@Override
	public String getCmd() {
		return "wallet_redeem_referral_code";
	}
}
