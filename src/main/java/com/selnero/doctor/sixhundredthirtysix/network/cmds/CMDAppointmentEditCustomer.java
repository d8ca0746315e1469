/*
 * Command named appointment_edit_customer; its request body holds AbstractCmd's default user and
 * app fields plus caller data.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAppointmentEditCustomer.
 */
public class CMDAppointmentEditCustomer extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "appointment_edit_customer";
	}

}
