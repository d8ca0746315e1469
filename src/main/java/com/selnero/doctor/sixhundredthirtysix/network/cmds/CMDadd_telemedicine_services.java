package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_telemedicine_services" with the shared fields.
 */
public class CMDadd_telemedicine_services extends AbstractCmd {

	public CMDadd_telemedicine_services() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_telemedicine_services";
	}
}
