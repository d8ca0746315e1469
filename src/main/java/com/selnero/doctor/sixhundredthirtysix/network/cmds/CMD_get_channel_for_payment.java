package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_channel_dropdown_list", the action its caller's reply branch checks.
 */
public class CMD_get_channel_for_payment extends AbstractCmd {

	public CMD_get_channel_for_payment() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_channel_dropdown_list";
	}
}
