package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_telemedicine_setting_user", the action its caller's reply branch checks.
 */
public class CMDget_patent_home_data extends AbstractCmd {

	public CMDget_patent_home_data() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_telemedicine_setting_user";
	}
}
