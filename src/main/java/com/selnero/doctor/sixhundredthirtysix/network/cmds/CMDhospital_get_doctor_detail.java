package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_get_doctor_detail" with the shared fields.
 */
public class CMDhospital_get_doctor_detail extends AbstractCmd {

	public CMDhospital_get_doctor_detail() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_get_doctor_detail";
	}
}
