/*
 * Command named edit_appointment_category; caller fields are serialized together with
 * AbstractCmd's default request fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDEditCategory.
 */
public class CMDEditCategory extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "edit_appointment_category";
	}
}
