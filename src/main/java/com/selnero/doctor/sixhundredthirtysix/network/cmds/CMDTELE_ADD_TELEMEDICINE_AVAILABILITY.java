package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_telemedicine_availability" with the shared fields.
 */
public class CMDTELE_ADD_TELEMEDICINE_AVAILABILITY extends AbstractCmd {

	public CMDTELE_ADD_TELEMEDICINE_AVAILABILITY() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_telemedicine_availability";
	}
}
