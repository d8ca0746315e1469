package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "updatesubscription". No reply branch checks this action; the string follows the class name.
 */
public class CMDUpdateSubscription extends AbstractCmd {

	public CMDUpdateSubscription() {
		super();
	}

	@Override
	public String getCmd() {
		return "updatesubscription";
	}
}
