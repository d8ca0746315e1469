package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "edit_child" with the shared fields.
 */
public class CMDedit_child extends AbstractCmd {

	public CMDedit_child() {
		super();
	}

	@Override
	public String getCmd() {
		return "edit_child";
	}
}
