package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "create_poll_question_screen" with the shared fields.
 */
public class CMDcreate_poll_question_screen extends AbstractCmd {

	public CMDcreate_poll_question_screen() {
		super();
	}

	@Override
	public String getCmd() {
		return "create_poll_question_screen";
	}
}
