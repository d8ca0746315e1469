/*
 * Command named add_conference_minutes; the request combines AbstractCmd's default fields with
 * caller-added keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDConferenceText.
 */
public class CMDConferenceText extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "add_conference_minutes";
	}
}
