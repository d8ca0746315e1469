package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_appointment_payment_status", the action its caller's reply branch checks.
 */
public class CMDUpdateAppointmentPaymentStatus extends AbstractCmd {

	public CMDUpdateAppointmentPaymentStatus() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_appointment_payment_status";
	}
}
