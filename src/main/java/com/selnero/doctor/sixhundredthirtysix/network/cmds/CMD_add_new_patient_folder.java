package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_new_patient_folder" with the shared fields.
 */
public class CMD_add_new_patient_folder extends AbstractCmd {

	public CMD_add_new_patient_folder() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_new_patient_folder";
	}
}
