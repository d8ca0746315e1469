package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_status_telemedicine_lead", the action its caller's reply branch checks.
 */
public class CMDaccept_telemedicine_lead extends AbstractCmd {

	public CMDaccept_telemedicine_lead() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_status_telemedicine_lead";
	}
}
