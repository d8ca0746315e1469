package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_child_graph" with the shared fields.
 */
public class CMDget_child_graph extends AbstractCmd {

	public CMDget_child_graph() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_child_graph";
	}
}
