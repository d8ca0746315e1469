/*
 * Command named add_appointment_category; the request body is the default map plus caller-added
 * fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddCategory.
 */
public class CMDAddCategory extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_appointment_category";
	}
}
