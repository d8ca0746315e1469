package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "patient_illness_tag_list" with the shared fields.
 */
public class CMD_patient_illness_tag_list extends AbstractCmd {

	public CMD_patient_illness_tag_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "patient_illness_tag_list";
	}
}
