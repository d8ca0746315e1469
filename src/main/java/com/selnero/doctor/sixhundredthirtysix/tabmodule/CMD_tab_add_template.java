package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_add_template" with the shared fields.
 */
public class CMD_tab_add_template extends AbstractCmd {

	public CMD_tab_add_template() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_add_template";
	}
}
