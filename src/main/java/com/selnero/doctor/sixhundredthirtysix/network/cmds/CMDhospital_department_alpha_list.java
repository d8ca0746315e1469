package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_department_alpha_list" with the shared fields.
 */
public class CMDhospital_department_alpha_list extends AbstractCmd {

	public CMDhospital_department_alpha_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_department_alpha_list";
	}
}
