package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_payment_item_order_detail", the action its caller's reply branch checks.
 */
public class CMDGetPAymentItemOrder extends AbstractCmd {

	public CMDGetPAymentItemOrder() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_payment_item_order_detail";
	}
}
