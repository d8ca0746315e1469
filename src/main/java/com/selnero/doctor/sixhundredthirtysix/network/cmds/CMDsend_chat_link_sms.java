package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_chat_link_sms" with the shared fields.
 */
public class CMDsend_chat_link_sms extends AbstractCmd {

	public CMDsend_chat_link_sms() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_chat_link_sms";
	}
}
