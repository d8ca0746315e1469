package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_contact_us_detail" with the shared fields.
 */
public class CMDget_contact_us_detail extends AbstractCmd {

	public CMDget_contact_us_detail() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_contact_us_detail";
	}
}
