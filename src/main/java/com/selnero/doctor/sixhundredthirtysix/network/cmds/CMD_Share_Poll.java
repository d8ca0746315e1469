package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "share_poll" with the shared fields.
 */
public class CMD_Share_Poll extends AbstractCmd {

	public CMD_Share_Poll() {
		super();
	}

	@Override
	public String getCmd() {
		return "share_poll";
	}
}
