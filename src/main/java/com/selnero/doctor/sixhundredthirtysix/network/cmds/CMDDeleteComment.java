/*
 * Command named delete_quest_reply, sent with the shared defaults plus any caller-added fields.
 */
package com.selnero.doctor.sixhundredthirtysix.network.cmds;

public class CMDDeleteComment extends AbstractCmd{

	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "delete_quest_reply";
	}

}
