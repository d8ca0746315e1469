package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_app_stack_trace". No reply branch checks this action; the string follows the class name.
 */
public class CMDadd_app_stack_trace extends AbstractCmd {

	public CMDadd_app_stack_trace() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_app_stack_trace";
	}
}
