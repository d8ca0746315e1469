package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "add_banner_stats". No reply branch checks this action; the string follows the class name.
 */
public class CMD_add_banner_stats extends AbstractCmd {

	public CMD_add_banner_stats() {
		super();
	}

	@Override
	public String getCmd() {
		return "add_banner_stats";
	}
}
