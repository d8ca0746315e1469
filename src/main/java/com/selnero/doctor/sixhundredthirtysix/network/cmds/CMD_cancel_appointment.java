package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "cancel_appointment" with the shared fields.
 */
public class CMD_cancel_appointment extends AbstractCmd {

	public CMD_cancel_appointment() {
		super();
	}

	@Override
	public String getCmd() {
		return "cancel_appointment";
	}
}
