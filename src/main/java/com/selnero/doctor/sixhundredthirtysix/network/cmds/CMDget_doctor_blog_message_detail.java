package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_doctor_blog_message_detail" with the shared fields.
 */
public class CMDget_doctor_blog_message_detail extends AbstractCmd {

	public CMDget_doctor_blog_message_detail() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_doctor_blog_message_detail";
	}
}
