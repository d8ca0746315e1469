/*
 * Command named get_app_enabled_functionality; getCmd gives the name, while AbstractCmd builds and
 * serializes the default request fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDGetAppEnableFunctionality.
 */
public class CMDGetAppEnableFunctionality extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "get_app_enabled_functionality";
	}
}
