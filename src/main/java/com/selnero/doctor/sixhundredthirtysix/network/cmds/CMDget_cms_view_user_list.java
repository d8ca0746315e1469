package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_cms_view_user_list" with the shared fields.
 */
public class CMDget_cms_view_user_list extends AbstractCmd {

	public CMDget_cms_view_user_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_cms_view_user_list";
	}
}
