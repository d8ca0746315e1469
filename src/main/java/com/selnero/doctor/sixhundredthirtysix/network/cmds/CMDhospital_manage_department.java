package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "hospital_manage_department" with the shared fields.
 */
public class CMDhospital_manage_department extends AbstractCmd {

	public CMDhospital_manage_department() {
		super();
	}

	@Override
	public String getCmd() {
		return "hospital_manage_department";
	}
}
