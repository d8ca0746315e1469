package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "manage_patient_illness_tag" with the shared fields.
 */
public class CMD_manage_patient_illness_tag extends AbstractCmd {

	public CMD_manage_patient_illness_tag() {
		super();
	}

	@Override
	public String getCmd() {
		return "manage_patient_illness_tag";
	}
}
