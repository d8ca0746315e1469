package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_manage_step_tag" with the shared fields.
 */
public class CMD_tab_manage_step_tag extends AbstractCmd {

	public CMD_tab_manage_step_tag() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_manage_step_tag";
	}
}
