package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_ticket_process_count", the action its caller's reply branch checks.
 */
public class CMDGetTickitProcessCount extends AbstractCmd {

	public CMDGetTickitProcessCount() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_ticket_process_count";
	}
}
