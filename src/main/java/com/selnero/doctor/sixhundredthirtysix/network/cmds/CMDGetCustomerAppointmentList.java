package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_customer_appointment_list", the action its caller's reply branch checks.
 */
public class CMDGetCustomerAppointmentList extends AbstractCmd {

	public CMDGetCustomerAppointmentList() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_customer_appointment_list";
	}
}
