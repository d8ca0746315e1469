package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_update_offline_status" with the shared fields.
 */
public class CMD_tab_update_offline_status extends AbstractCmd {

	public CMD_tab_update_offline_status() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_update_offline_status";
	}
}
