package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "inactive_patient_status" with the shared fields.
 */
public class CMDinactive_patient_status extends AbstractCmd {

	public CMDinactive_patient_status() {
		super();
	}

	@Override
	public String getCmd() {
		return "inactive_patient_status";
	}
}
