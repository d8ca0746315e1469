/*
 * Command named add_quest, carrying the default fields and any caller-added keys.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddQuest.
 */
public class CMDAddQuest extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "add_quest";
	}
}
