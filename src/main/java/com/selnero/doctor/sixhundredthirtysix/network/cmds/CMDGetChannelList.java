package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "getchannellist". No reply branch checks this action; the string follows the class name.
 */
public class CMDGetChannelList extends AbstractCmd {

	public CMDGetChannelList() {
		super();
	}

	@Override
	public String getCmd() {
		return "getchannellist";
	}
}
