package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "subscriberchannel". No reply branch checks this action; the string follows the class name.
 */
public class CMDSubscriberChannel extends AbstractCmd {

	public CMDSubscriberChannel() {
		super();
	}

	@Override
	public String getCmd() {
		return "subscriberchannel";
	}
}
