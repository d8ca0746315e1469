package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_my_dues_list", the action its caller's reply branch checks.
 */
public class CMDGetMyDuesList extends AbstractCmd {

	public CMDGetMyDuesList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_my_dues_list";
	}
}
