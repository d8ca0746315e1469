/*
 * Command named add_quest_reply; fields set through addData join the defaults in the request.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDAddQuestReply.
 */
public class CMDAddQuestReply extends AbstractCmd {
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}
	@Override
	public String getCmd() {
		return "add_quest_reply";
	}
}
