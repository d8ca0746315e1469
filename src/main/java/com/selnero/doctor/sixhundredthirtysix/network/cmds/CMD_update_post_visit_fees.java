package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_post_visit_fees" with the shared fields.
 */
public class CMD_update_post_visit_fees extends AbstractCmd {

	public CMD_update_post_visit_fees() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_post_visit_fees";
	}
}
