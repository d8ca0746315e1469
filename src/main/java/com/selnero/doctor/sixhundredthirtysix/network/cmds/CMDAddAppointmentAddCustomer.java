/*
 * Command named appointment_add_customer, carrying the default fields and whatever callers add
 * through addData.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDAddAppointmentAddCustomer extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "appointment_add_customer";
	}

}
