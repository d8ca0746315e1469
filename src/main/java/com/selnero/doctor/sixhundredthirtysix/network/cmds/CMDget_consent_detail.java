package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_consent_detail" with the shared fields.
 */
public class CMDget_consent_detail extends AbstractCmd {

	public CMDget_consent_detail() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_consent_detail";
	}
}
