package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "tracker_manage_service" with the shared fields.
 */
public class CMD_tracker_manage_service extends AbstractCmd {

	public CMD_tracker_manage_service() {
		super();
	}

	@Override
	public String getCmd() {
		return "tracker_manage_service";
	}
}
