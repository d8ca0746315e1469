package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_telemedicine_folder_data" with the shared fields.
 */
public class CMDget_telemedicine_folder_data extends AbstractCmd {

	public CMDget_telemedicine_folder_data() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_telemedicine_folder_data";
	}
}
