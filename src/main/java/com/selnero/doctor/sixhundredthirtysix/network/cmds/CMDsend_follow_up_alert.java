package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_follow_up_alert" with the shared fields.
 */
public class CMDsend_follow_up_alert extends AbstractCmd {

	public CMDsend_follow_up_alert() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_follow_up_alert";
	}
}
