package com.selnero.doctor.sixhundredthirtysix.network.cmds;

/**
 * Sends "get_city_list" with the shared fields.
 */
public class CMD_get_city_list extends AbstractCmd {

	public CMD_get_city_list() {
		super();
	}

	@Override
	public String getCmd() {
		return "get_city_list";
	}
}
