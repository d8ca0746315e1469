package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_save_prescription" with the shared fields.
 */
public class CMD_tab_save_prescription extends AbstractCmd {

	public CMD_tab_save_prescription() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_save_prescription";
	}
}
