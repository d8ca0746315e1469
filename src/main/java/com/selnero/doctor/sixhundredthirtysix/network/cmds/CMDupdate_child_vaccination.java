package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_child_vaccination" with the shared fields.
 */
public class CMDupdate_child_vaccination extends AbstractCmd {

	public CMDupdate_child_vaccination() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_child_vaccination";
	}
}
