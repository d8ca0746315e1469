package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDget_telemedicine_lead_data.
 */
public class CMDget_telemedicine_lead_data extends AbstractCmd {

	/**
	 * Sends "get_telemedicine_lead_data" (ChatFragment: telemedicine_lead_id); the reply is a ResponseTelemedicineLeadData. The string follows the name of NotificationIntentService.get_telemedicine_lead_data.
	 */
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "get_telemedicine_lead_data";
	}
}
