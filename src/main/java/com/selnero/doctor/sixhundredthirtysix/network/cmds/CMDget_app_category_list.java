package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_app_category_list". No reply branch checks this action; the string follows the class name.
 */
public class CMDget_app_category_list extends AbstractCmd {

	public CMDget_app_category_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_app_category_list";
	}
}
