/*
 * Command named edit_channel; added keys join, or overwrite, the defaults set by AbstractCmd's
 * constructor.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDEditChannel.
 */
public class CMDEditChannel extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "edit_channel";
	}
}
