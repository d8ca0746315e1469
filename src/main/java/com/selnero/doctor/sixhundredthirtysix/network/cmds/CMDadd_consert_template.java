package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_consent_template", the action its caller's reply branch checks.
 */
public class CMDadd_consert_template extends AbstractCmd {

	public CMDadd_consert_template() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_consent_template";
	}
}
