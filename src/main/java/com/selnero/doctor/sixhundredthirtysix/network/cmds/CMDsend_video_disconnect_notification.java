package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_video_disconnect_notification". No reply branch checks this action; the string follows the class name.
 */
public class CMDsend_video_disconnect_notification extends AbstractCmd {

	public CMDsend_video_disconnect_notification() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_video_disconnect_notification";
	}
}
