package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "lab_get_doctor_list" with the shared fields.
 */
public class CMDlab_get_doctor_list extends AbstractCmd {

	public CMDlab_get_doctor_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "lab_get_doctor_list";
	}
}
