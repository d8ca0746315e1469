package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "refund_appointment" with the shared fields.
 */
public class CMD_refund_appointment extends AbstractCmd {

	public CMD_refund_appointment() {
		super();
	}

	@Override
	public String getCmd() {
		return "refund_appointment";
	}
}
