package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_mangage_step" with the shared fields.
 */
public class CMD_tab_mangage_step extends AbstractCmd {

	public CMD_tab_mangage_step() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_mangage_step";
	}
}
