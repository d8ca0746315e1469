package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_ticket_status" with the shared fields.
 */
public class CMDupdate_ticket_status extends AbstractCmd {

	public CMDupdate_ticket_status() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_ticket_status";
	}
}
