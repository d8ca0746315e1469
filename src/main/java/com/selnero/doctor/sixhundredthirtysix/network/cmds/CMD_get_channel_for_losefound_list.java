package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_channel_for_losefound_list" with the shared fields.
 */
public class CMD_get_channel_for_losefound_list extends AbstractCmd {

	public CMD_get_channel_for_losefound_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_channel_for_losefound_list";
	}
}
