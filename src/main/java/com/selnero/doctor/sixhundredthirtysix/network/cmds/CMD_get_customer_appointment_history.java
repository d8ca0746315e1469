package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_customer_appointment_history" with the shared fields.
 */
public class CMD_get_customer_appointment_history extends AbstractCmd {

	public CMD_get_customer_appointment_history() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_customer_appointment_history";
	}
}
