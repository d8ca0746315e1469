package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_payment_item_detail", the action its caller's reply branch checks.
 */
public class CMDPaymentItemDetail extends AbstractCmd {

	public CMDPaymentItemDetail() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_payment_item_detail";
	}
}
