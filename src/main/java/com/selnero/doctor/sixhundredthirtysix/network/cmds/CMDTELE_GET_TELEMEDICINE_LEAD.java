package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_telemedicine_lead" with the shared fields.
 */
public class CMDTELE_GET_TELEMEDICINE_LEAD extends AbstractCmd {

	public CMDTELE_GET_TELEMEDICINE_LEAD() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_telemedicine_lead";
	}
}
