package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_channel_dropdown_list", the action its caller's reply branch checks.
 */
public class CMDGetChannelDropDownList extends AbstractCmd {

	public CMDGetChannelDropDownList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_channel_dropdown_list";
	}
}
