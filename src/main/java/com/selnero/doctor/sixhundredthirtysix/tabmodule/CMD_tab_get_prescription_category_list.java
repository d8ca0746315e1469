package com.selnero.doctor.sixhundredthirtysix.tabmodule;

import com.selnero.doctor.sixhundredthirtysix.network.cmds.AbstractCmd;

/**
 * Sends "tab_get_prescription_category_list" with the shared fields.
 */
public class CMD_tab_get_prescription_category_list extends AbstractCmd {

	public CMD_tab_get_prescription_category_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "tab_get_prescription_category_list";
	}
}
