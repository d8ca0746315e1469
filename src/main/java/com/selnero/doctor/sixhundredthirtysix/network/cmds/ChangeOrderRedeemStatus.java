package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "change_order_redeem_status", the action its caller's reply branch checks.
 */
public class ChangeOrderRedeemStatus extends AbstractCmd {

	public ChangeOrderRedeemStatus() {
		super();
	}

	@Override
	public String getCmd() {
		return "change_order_redeem_status";
	}
}
