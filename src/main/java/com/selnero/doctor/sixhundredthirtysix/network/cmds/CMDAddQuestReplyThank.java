/*
 * Command named add_quest_reply_thank, sent with the shared defaults plus caller-supplied fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDAddQuestReplyThank extends AbstractCmd {

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_quest_reply_thank";
	}

}
