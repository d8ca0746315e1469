package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_doctor_refferal_data" with the shared fields.
 */
public class CMD_get_doctor_refferal_data extends AbstractCmd {

	public CMD_get_doctor_refferal_data() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_doctor_refferal_data";
	}
}
