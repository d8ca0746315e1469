/*
 * Command named add_child_adolescent_vaccination; its JSON body is the shared default fields plus
 * whatever the caller adds.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddNextSchedule.
 */
public class CMDAddNextSchedule extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "add_child_adolescent_vaccination";
	}
}
