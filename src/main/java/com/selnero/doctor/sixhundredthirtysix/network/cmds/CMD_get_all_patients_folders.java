package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_all_patients_folders" with the shared fields.
 */
public class CMD_get_all_patients_folders extends AbstractCmd {

	public CMD_get_all_patients_folders() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_all_patients_folders";
	}
}
