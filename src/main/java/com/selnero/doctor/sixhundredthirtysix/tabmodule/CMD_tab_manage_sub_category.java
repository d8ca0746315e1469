package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_manage_sub_category" with the shared fields.
 */
public class CMD_tab_manage_sub_category extends AbstractCmd {

	public CMD_tab_manage_sub_category() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_manage_sub_category";
	}
}
