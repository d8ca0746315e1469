package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_to_lab" with the shared fields.
 */
public class CMD_send_to_lab extends AbstractCmd {

	public CMD_send_to_lab() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_to_lab";
	}
}
