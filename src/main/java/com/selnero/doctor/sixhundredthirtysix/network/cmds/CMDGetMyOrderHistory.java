package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_my_order_hisotry", the action its caller's reply branch checks.
 */
public class CMDGetMyOrderHistory extends AbstractCmd {

	public CMDGetMyOrderHistory() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_my_order_hisotry";
	}
}
