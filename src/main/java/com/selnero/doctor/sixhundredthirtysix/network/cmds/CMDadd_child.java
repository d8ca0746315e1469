package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_child". No reply branch checks this action; the string follows the class name.
 */
public class CMDadd_child extends AbstractCmd {

	public CMDadd_child() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_child";
	}
}
