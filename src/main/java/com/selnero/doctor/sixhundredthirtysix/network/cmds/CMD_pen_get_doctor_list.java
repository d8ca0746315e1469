package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "pen_get_doctor_list" with the shared fields.
 */
public class CMD_pen_get_doctor_list extends AbstractCmd {

	public CMD_pen_get_doctor_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "pen_get_doctor_list";
	}
}
