/*
 * Command named add_conference, whose request carries AbstractCmd's default fields and anything
 * added through addData.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddConfrence.
 */
public class CMDAddConfrence extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "add_conference";
	}
}
