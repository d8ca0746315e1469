package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "update_consent_action" with the shared fields.
 */
public class CMDupdate_consent_action extends AbstractCmd {

	public CMDupdate_consent_action() {
		super();
	}

	@Override
	public String getCmd() {
		return "update_consent_action";
	}
}
