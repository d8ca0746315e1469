package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "delete_consent_template" with the shared fields.
 */
public class CMDdelete_consent_template extends AbstractCmd {

	public CMDdelete_consent_template() {
		super();
	}

	@Override
	public String getCmd() {
		return "delete_consent_template";
	}
}
