package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_consent_template_list" with the shared fields.
 */
public class CMDget_consent_template_list extends AbstractCmd {

	public CMDget_consent_template_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_consent_template_list";
	}
}
