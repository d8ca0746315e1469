package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_child_alpha_list" with the shared fields.
 */
public class CMDget_child_alpha_list extends AbstractCmd {

	public CMDget_child_alpha_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_child_alpha_list";
	}
}
