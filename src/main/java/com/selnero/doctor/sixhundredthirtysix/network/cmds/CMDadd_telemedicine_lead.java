package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_telemedicine_lead" with the shared fields.
 */
public class CMDadd_telemedicine_lead extends AbstractCmd {

	public CMDadd_telemedicine_lead() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_telemedicine_lead";
	}
}
