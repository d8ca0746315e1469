package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_get_doctor_list_all" with the shared fields.
 */
public class CMDhospital_get_doctor_list_all extends AbstractCmd {

	public CMDhospital_get_doctor_list_all() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_get_doctor_list_all";
	}
}
