package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_messages_static_data", the action its caller's reply branch checks.
 */
public class CMSGetMessageStaticsData extends AbstractCmd {

	public CMSGetMessageStaticsData() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_messages_static_data";
	}
}
