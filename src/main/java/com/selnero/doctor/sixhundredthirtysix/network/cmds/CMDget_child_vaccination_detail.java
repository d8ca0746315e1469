package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_child_vaccination_detail" with the shared fields.
 */
public class CMDget_child_vaccination_detail extends AbstractCmd {

	public CMDget_child_vaccination_detail() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_child_vaccination_detail";
	}
}
