package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_consent_template" with the shared fields.
 */
public class CMDupdate_consent_template extends AbstractCmd {

	public CMDupdate_consent_template() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_consent_template";
	}
}
