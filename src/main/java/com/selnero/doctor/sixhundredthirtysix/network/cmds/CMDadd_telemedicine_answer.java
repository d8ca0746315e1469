package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * The Class CMDadd_telemedicine_answer.
 */
public class CMDadd_telemedicine_answer extends AbstractCmd {

	/**
	 * Sends "add_telemedicine_answer" (ChatFragment: telemedicine_lead_id, question_id, answer); the reply is a TeleResponseChatModel. The string is inferred: the first commit names no such action.
	 */
	@Override
	public void addData(String key, Object obj) {
		super.addData(key, obj);
	}

	@Override
	public String getCmd() {
		return "add_telemedicine_answer";
	}
}
