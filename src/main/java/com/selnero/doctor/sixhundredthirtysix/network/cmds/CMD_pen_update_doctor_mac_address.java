package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "pen_update_doctor_mac_address" with the shared fields.
 */
public class CMD_pen_update_doctor_mac_address extends AbstractCmd {

	public CMD_pen_update_doctor_mac_address() {
		super();
	}

	@Override
	public String getCmd() {
		return "pen_update_doctor_mac_address";
	}
}
