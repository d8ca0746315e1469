package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_telemedicine_history", the action its caller's reply branch checks.
 */
public class CMDGetTelemedicineHistory extends AbstractCmd {

	public CMDGetTelemedicineHistory() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_telemedicine_history";
	}
}
