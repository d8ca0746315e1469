package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_default_channel_subscriber_list" with the shared fields.
 */
public class CMDget_default_channel_subscriber_list extends AbstractCmd {

	public CMDget_default_channel_subscriber_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_default_channel_subscriber_list";
	}
}
