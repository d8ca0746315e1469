package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_child" with the shared fields.
 */
public class CMDdelete_child extends AbstractCmd {

	public CMDdelete_child() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_child";
	}
}
