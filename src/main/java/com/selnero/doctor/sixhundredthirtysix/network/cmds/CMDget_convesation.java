package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_telemedicine_lead_user_list", the action its caller's reply branch checks.
 */
public class CMDget_convesation extends AbstractCmd {

	public CMDget_convesation() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_telemedicine_lead_user_list";
	}
}
