package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_manage_category_and_service" with the shared fields.
 */
public class CMD_tab_manage_category_and_service extends AbstractCmd {

	public CMD_tab_manage_category_and_service() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_manage_category_and_service";
	}
}
