package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_list_all_payment_item", the action its caller's reply branch checks.
 */
public class CMDGetListAllPaymentItem extends AbstractCmd {

	public CMDGetListAllPaymentItem() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_list_all_payment_item";
	}
}
