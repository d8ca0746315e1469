package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_illness_tag_to_patient" with the shared fields.
 */
public class CMD_add_illness_tag_to_patient extends AbstractCmd {

	public CMD_add_illness_tag_to_patient() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_illness_tag_to_patient";
	}
}
