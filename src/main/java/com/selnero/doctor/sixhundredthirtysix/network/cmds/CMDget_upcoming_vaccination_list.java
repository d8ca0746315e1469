package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_upcoming_vaccination_list" with the shared fields.
 */
public class CMDget_upcoming_vaccination_list extends AbstractCmd {

	public CMDget_upcoming_vaccination_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_upcoming_vaccination_list";
	}
}
