package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_child_growth" with the shared fields.
 */
public class CMDadd_child_growth extends AbstractCmd {

	public CMDadd_child_growth() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_child_growth";
	}
}
