package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_consent" with the shared fields.
 */
public class CMDsend_consent extends AbstractCmd {

	public CMDsend_consent() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_consent";
	}
}
