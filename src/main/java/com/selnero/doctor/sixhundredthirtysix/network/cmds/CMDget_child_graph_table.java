package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_child_graph_table" with the shared fields.
 */
public class CMDget_child_graph_table extends AbstractCmd {

	public CMDget_child_graph_table() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_child_graph_table";
	}
}
