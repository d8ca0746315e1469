package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "rollback_vaccination_action" with the shared fields.
 */
public class CMDrollback_vaccination_action extends AbstractCmd {

	public CMDrollback_vaccination_action() {
		super();
	}

	@Override
	public String getCmd() {
		return "rollback_vaccination_action";
	}
}
