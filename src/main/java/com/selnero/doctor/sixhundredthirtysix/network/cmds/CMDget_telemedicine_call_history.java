package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDget_telemedicine_call_history.
 */
public class CMDget_telemedicine_call_history extends AbstractCmd {

	/**
	 * Sends "get_telemedicine_call_history" (CallHistory: telemedicine_lead_id); the reply is a ResponseCallHistory. The string is inferred: the first commit names no such action.
	 */
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_telemedicine_call_history";
	}
}
