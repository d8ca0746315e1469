package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_telemedicine_media" with the shared fields.
 */
public class CMDadd_telemedicine_media extends AbstractCmd {

	public CMDadd_telemedicine_media() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_telemedicine_media";
	}
}
