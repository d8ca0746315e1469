/*
 * Command named add_channel; getCmd gives the name and getJsonData serializes defaults plus added
 * fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddChannel.
 */
public class CMDAddChannel extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "add_channel";
	}
}
