package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_kiosk_notification" with the shared fields.
 */
public class CMD_send_kiosk_notification extends AbstractCmd {

	public CMD_send_kiosk_notification() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_kiosk_notification";
	}
}
