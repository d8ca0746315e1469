package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_sent_consent_list" with the shared fields.
 */
public class CMDget_sent_consent_list extends AbstractCmd {

	public CMDget_sent_consent_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_sent_consent_list";
	}
}
