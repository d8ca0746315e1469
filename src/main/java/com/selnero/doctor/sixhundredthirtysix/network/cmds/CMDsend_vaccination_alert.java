package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "send_vaccination_alert" with the shared fields.
 */
public class CMDsend_vaccination_alert extends AbstractCmd {

	public CMDsend_vaccination_alert() {
		super();
	}

	@Override
	public String getCmd() {
		return "send_vaccination_alert";
	}
}
